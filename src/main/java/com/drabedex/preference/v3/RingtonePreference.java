/*
 * Holds a sound as a URI string, with null meaning the default sound, and shows its title. A tap
 * opens Picker's single-choice list, where tapping a row previews it through the shared player
 * actions and state. OK adopts the last tapped row, and dismissing stops playback. The file row
 * instead hands over to the system document picker through the fragment. The path is stored as a
 * String, or removed when null.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.AttributeSet;

import media.MediaPlayerActions;
import androidx.fragment.app.Fragment;

import com.drabedex.preference.Preference;

import java.util.ArrayList;
import java.util.List;

import audio.StreamType;
import media.MediaPlayerState;
import ringtone.SoundItem;

/** A sound: the default one, a device sound or a file; a tap opens the picker. */
public class RingtonePreference extends Preference {
    String path;
    SoundItem defaultSound;
    /**
     * This is -1 unless setVolume is called, and it is passed as is to play.
     */
    int volume = -1;
    StreamType type;
    MediaPlayerActions actions;
    MediaPlayerState state;
    Fragment fragment;
    public final Picker picker = new Picker();

    public RingtonePreference(Context context) { this(context, null); }

    public RingtonePreference(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRingtone(String p) {
        path = TextUtils.isEmpty(p) ? null : p;
        setValueText(titleOf(path));
    }

    String titleOf(String p) {
        // Null means the default sound, which gives its title, or empty when none is set.
        if (p == null) return defaultSound == null ? "" : defaultSound.title;
        Uri u = Uri.parse(p);
        try (Cursor c = getContext().getContentResolver().query(u, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Asks the content resolver for a display name; any failure, including no row, falls
            // through.
            if (c.moveToFirst()) return c.getString(0);
        } catch (Exception e) {
        }
        // As a last resort the title is the final segment of the URI.
        return u.getLastPathSegment();
    }

    public String getRingtonePath() { return path; }

    @Override
    protected Object value() { return path; }

    public void setDefaultSound(SoundItem s) { defaultSound = s; }

    public void setVolume(int percent) { volume = percent; }

    public void setMediaPlayerStreamType(StreamType t) { type = t; }

    /** Not used: no duration limit is applied to the picker's items. */
    public void setRingtoneMaxDuration(long ms) {}

    public void setMediaPlayerActions(MediaPlayerActions a) { actions = a; }

    public void setMediaPlayerSate(MediaPlayerState s) { state = s; }

    public void setFragment(Fragment f) { fragment = f; }

    @Override
    protected void onTap() { picker.open(null); }

    /** Plays the sound, or stops it when it is the one playing. */
    void preview(String u) {
        // Tapping the sound that is playing toggles it off, and any other tap replaces what is
        // playing.
        boolean again = state.isPlaying && TextUtils.equals(state.playing, u);
        actions.stop();
        state.isPlaying = !again;
        state.playing = u;
        if (!again) actions.play(getContext(), u, type, volume);
    }

    /** Lists the default sound, the device's sounds and a file item; OK takes the tapped one. */
    public class Picker {
        public void open(String selected) {
            // titles and uris share indices, with row 0 the default sound and its null URI. titles
            // gets one extra row at the end, the file item.
            List<String> titles = new ArrayList<>(), uris = new ArrayList<>();
            titles.add(titleOf(null));
            uris.add(null);
            RingtoneManager m = new RingtoneManager(getContext());
            m.setType(RingtoneManager.TYPE_ALL);
            Cursor c = m.getCursor();
            while (c.moveToNext()) {
                titles.add(c.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                uris.add(m.getRingtoneUri(c.getPosition()).toString());
            }
            c.close();
            titles.add(getContext().getString(app.R.string.pref_file));
            // An array lets the click lambda change it. indexOf(null) finds row 0, so a null path
            // preselects the default, while a path not on the list gives -1 and no preselection.
            int[] pick = {uris.indexOf(selected != null ? selected : path)};
            dialog(() -> {
                if (pick[0] < 0) return;
                path = uris.get(pick[0]);
                setValueText(titles.get(pick[0]));
            }).setSingleChoiceItems(titles.toArray(new String[0]), pick[0], (d, w) -> {
                // Rows with a URI record the pick and start a preview, so only the final file row
                // gets past this.
                if (w < uris.size()) {
                    pick[0] = w;
                    preview(uris.get(w));
                    return;
                }
                d.dismiss();
                // The chosen document comes back through the fragment's activity result, not
                // through this dialog.
                fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("audio/*"), 3333);
            }).setOnDismissListener(d -> {
                // This runs on OK, Cancel and file-row dismissal alike, so no preview outlives the
                // list.
                actions.stop();
                state.isPlaying = false;
            }).show();
        }
    }
}
