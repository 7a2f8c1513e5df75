package media;

import android.content.Context;

import media.MediaPlayerActions;

/** Which preview sound plays, and whether it plays. */
public class MediaPlayerState {
    public String playing;
    public boolean isPlaying;

    public static MediaPlayerActions createActions(Context ctx) {
        return new MediaPlayerActions();
    }
}
