/*
 * Checks a runtime permission against the fragment's context. If it is not granted, checkOrRequest
 * hands the request data to the listener and returns false. request asks the system through the
 * fragment, using the data's request code.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

/** Checks a runtime permission and asks for it through the fragment. */
public class PermissionHelper {
    private final Fragment fragment;
    private final PermissionListener listener;

    public PermissionHelper(Fragment fragment, PermissionListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public boolean checkOrRequest(RequestPermissionData data) {
        if (fragment.getContext().checkSelfPermission(data.permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        listener.onResult(data);
        return false;
    }

    public void request(RequestPermissionData data) {
        // The answer arrives in the fragment's permission result callback under data.requestCode.
        fragment.requestPermissions(new String[]{data.permission}, data.requestCode);
    }
}
