/*
 * Snackbar action that repeats the permission request held since construction, through the
 * editor's permission helper.
 */
package app.chime.settings;

import android.view.View;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

/** Snackbar action that asks for a refused permission again. */
public class PermissionSnackbarAction implements View.OnClickListener {
    private final ChimeEditFragment fragment;
    private final RequestPermissionData data;

    public PermissionSnackbarAction(ChimeEditFragment fragment, RequestPermissionData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionHelper.request(data);
    }
}
