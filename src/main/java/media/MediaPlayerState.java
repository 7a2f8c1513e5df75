package media;

import android.content.Context;

import androidx.datastore.preferences.protobuf.m_2;

/** Which preview sound plays, and whether it plays. */
public class MediaPlayerState {
    public String playing;
    public boolean isPlaying;

    public static m_2 createActions(Context ctx) {
        return new m_2();
    }
}
