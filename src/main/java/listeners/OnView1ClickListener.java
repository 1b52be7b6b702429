package listeners;

/**
 * Receives the colour tapped in the first colour panel, or -1 when the colour wheel asks for the
 * second panel.
 */
public interface OnView1ClickListener {
    public void onView1Click(int color);
}
