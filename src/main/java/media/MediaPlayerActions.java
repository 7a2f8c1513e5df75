package media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import audio.StreamType;

/** The app's sound preview actions: one private player. */
public class MediaPlayerActions {
    private MediaPlayer player;

    /** Plays a file path or URI; null or "" is the default notification sound; volume -1 leaves it. */
    public void play(Context ctx, String pathOrUri, StreamType type, int volumePercent) {
        stop();
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(StreamType.toAudioStream(type));
            start(player, ctx, pathOrUri, volumePercent);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /** Starts p on the path or URI (empty: default notification sound), at the volume unless negative. */
    public static void start(MediaPlayer p, Context c, String pathOrUri, int volumePercent) throws IOException {
        p.setDataSource(c, TextUtils.isEmpty(pathOrUri)
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(pathOrUri));
        if (volumePercent >= 0)
            p.setVolume(volumePercent / 100f, volumePercent / 100f);
        p.prepare();
        p.start();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
