/*
 * Callback interface whose one method receives an android.net.Uri.
 */
package app.torverio;

import android.net.Uri;

public interface UriListener {
    public void onUriReceived(Uri uri);
}
