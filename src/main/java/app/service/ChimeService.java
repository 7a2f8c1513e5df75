package app.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import audio.StreamType;
import database.DatabaseHelper;
import logging.DebugLog;
import model.Chime;
import prefs.AudioPreferences;

/** Plays a chime's sound once (extra "chimeId") and stores its next time. */
public class ChimeService extends Service {
    private int playing;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long id = intent == null ? -1 : intent.getLongExtra("chimeId", -1);
        if (id != -1) ring(id);
        if (playing == 0) stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void ring(long id) {
        DatabaseHelper helper = new DatabaseHelper(this);
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory"
                + " ON chime._categoryid = chimecategory._id WHERE chime._id = ?", new String[]{Long.toString(id)});
        Chime chime = c.moveToFirst() ? new Chime(c, this) : null;
        c.close();
        if (chime != null) {
            play(chime);
            chime.calculateNextTime(this);
            ContentValues v = new ContentValues();
            v.put("nexttime", chime.nextTime);
            helper.getWritableDatabase().update("chime", v, "_id = ?", new String[]{Long.toString(id)});
        }
        helper.close();
    }

    private void play(Chime chime) {
        int type = chime.streamType == 0 && AudioPreferences.useBluetoothStream(this) ? 6 : chime.streamType;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(StreamType.toAudioStream(StreamType.fromValue(type)));
            if (chime.streamType == 0) mp.setVolume(chime.volume / 100f, chime.volume / 100f);
            mp.setDataSource(this, TextUtils.isEmpty(chime.ringtonePath)
                    ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(chime.ringtonePath));
            mp.setOnCompletionListener(p -> {
                p.release();
                if (--playing == 0) stopSelf();
            });
            mp.prepare();
            mp.start();
            playing++;
        } catch (Exception e) {
            mp.release();
            DebugLog.log("ChimeService: " + e);
        }
    }
}
