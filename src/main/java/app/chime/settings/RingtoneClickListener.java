/*
 * Opens the sound picker when the storage permission check with request code 13 passes.
 */
package app.chime.settings;

import com.drabedex.preference.Preference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;

import permission.StoragePermission;

/** Opens the sound picker once the storage permission is granted. */
public class RingtoneClickListener implements Preference.OnPreferenceClickListener {
    private final ChimeEditFragment fragment;

    public RingtoneClickListener(ChimeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (fragment.permissionHelper.checkOrRequest(new RequestPermissionData(StoragePermission.get(), 13)))
            fragment.ringtonePref.picker.open(null);
        // Returning true marks the click as handled whether or not the picker opened.
        return true;
    }
}
