/*
 * A host that supplies a MediaPlayer on request.
 */
package app.host;

import android.media.MediaPlayer;

public interface MediaPlayerProvider {
    MediaPlayer getMediaPlayer();
}
