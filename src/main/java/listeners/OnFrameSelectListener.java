package listeners;

/**
 * Told which page of a frames pager was tapped.
 */
public interface OnFrameSelectListener {
    void onFrameSelected(int position);
}
