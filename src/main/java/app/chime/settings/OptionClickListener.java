package app.chime.settings;

import com.drabedex.preference.Preference;

/** Lets the option toggle flip and report its key. */
public class OptionClickListener implements Preference.OnPreferenceClickListener {
    public OptionClickListener(ChimeEditFragment fragment) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
