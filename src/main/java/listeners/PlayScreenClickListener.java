package listeners;

/**
 * Receives the option tapped on the name overlay: "playScreenDeleteOption" or
 * "playScreenTextEditOption".
 */
public interface PlayScreenClickListener {
    public void onPlayScreenClick(String option);
}
