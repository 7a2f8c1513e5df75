/*
 * Plays the edited chime's sound on the host activity's shared MediaPlayer. The player is reset,
 * the fragment applies volume and stream, and playback starts from the chime's ringtone path. Any
 * exception is printed instead of crashing the screen.
 */
package app.chime.settings;

import android.media.MediaPlayer;

import media.MediaPlayerActions;

import app.host.MediaPlayerProvider;
import com.drabedex.preference.Preference;
import model.Chime;

/** Plays the chime's sound once, as currently edited, on the host's player. */
public class TestSoundClickListener implements Preference.OnPreferenceClickListener {
    private final ChimeEditFragment fragment;

    public TestSoundClickListener(ChimeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Chime chime = fragment.chime;
        MediaPlayer player = ((MediaPlayerProvider) fragment.getActivity()).getMediaPlayer();
        try {
            // reset returns the shared player to idle, so a new source can be set even if it was
            // playing.
            player.reset();
            fragment.updateVolumeAndStream();
            // Volume is used only for stream type 0. For example, stream type 0 with volume 40
            // plays at 40, while any other stream type plays at 100.
            MediaPlayerActions.start(player, fragment.getActivity(), chime.ringtonePath, chime.streamType == 0 ? chime.volume : 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
