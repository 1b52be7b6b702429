/*
 * Callback interface for a move carrying x and y, and for an end.
 */
package app.torverio;

public interface DragListener {
    public void onMove(float x, float y);
    public void onEnd();
}
