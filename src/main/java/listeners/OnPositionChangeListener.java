package listeners;

/**
 * Receives a slider position as a percentage from 0 to 100.
 */
public interface OnPositionChangeListener {
    public void onPositionChanged(float value);
}
