/*
 * A started service that looks up one chime by id in the database and plays its ringtone once.
 * playing counts active players: it rises when a start succeeds and falls as each one completes.
 * The service stops itself when that count returns to zero.
 */
package app.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;

import media.MediaPlayerActions;

import audio.StreamType;
import database.DatabaseHelper;
import logging.DebugLog;
import model.Chime;
import prefs.AudioPreferences;

/** Plays a chime's sound once (extra "chimeId"). */
public class ChimeService extends Service {
    /**
     * The number of players started and not yet completed.
     */
    private int playing;

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started; binding returns no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives -1, and nothing is played.
        long id = intent == null ? -1 : intent.getLongExtra("chimeId", -1);
        if (id != -1) ring(id);
        // stopSelf(startId) stops only if this is the latest start, so a newer start command keeps
        // the service running. When a player has started, its completion listener stops the
        // service instead.
        if (playing == 0) stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void ring(long id) {
        DatabaseHelper helper = new DatabaseHelper(this);
        // The id is bound as a query parameter. When no row matches, chime stays null and nothing
        // plays.
        Cursor c = helper.getReadableDatabase().rawQuery(Chime.SELECT + " WHERE chime._id = ?", new String[]{Long.toString(id)});
        Chime chime = c.moveToFirst() ? new Chime(c, this) : null;
        c.close();
        if (chime != null) play(chime);
        helper.close();
    }

    private void play(Chime chime) {
        // Stored type 0 is switched to 6, the voice-call stream, when the Bluetooth preference is
        // on; other types are used as stored.
        int type = chime.streamType == 0 && AudioPreferences.useBluetoothStream(this) ? 6 : chime.streamType;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(StreamType.toAudioStream(StreamType.fromValue(type)));
            mp.setOnCompletionListener(p -> {
                p.release();
                if (--playing == 0) stopSelf();
            });
            // The volume is passed only when the stored type is 0, and -1 otherwise. The test
            // reads chime.streamType, so a chime switched to 6 still passes its volume.
            MediaPlayerActions.start(mp, this, chime.ringtonePath, chime.streamType == 0 ? chime.volume : -1);
            // The player is counted only after start returns without throwing. On an exception it
            // is released and never counted.
            playing++;
        } catch (Exception e) {
            mp.release();
            DebugLog.log("ChimeService: " + e);
        }
    }
}
