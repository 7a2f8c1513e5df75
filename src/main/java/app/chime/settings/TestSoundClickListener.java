package app.chime.settings;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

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
        MediaPlayer player = ((MediaPlayerProvider) fragment.H()).getMediaPlayer();
        try {
            player.reset();
            fragment.updateVolumeAndStream();
            player.setDataSource(fragment.H(), TextUtils.isEmpty(chime.ringtonePath)
                    ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(chime.ringtonePath));
            float volume = chime.streamType == 0 ? chime.volume / 100f : 1f;
            player.setVolume(volume, volume);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
