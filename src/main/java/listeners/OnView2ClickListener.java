package listeners;

/**
 * Receives the colour picked in the second colour panel, or -1 when its back button asks for the
 * first panel.
 */
public interface OnView2ClickListener {
    public void onView2Click(int color);
}
