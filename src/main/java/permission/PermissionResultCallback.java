package permission;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

/** The answer of the permission explanation dialog. */
public interface PermissionResultCallback {
    void onPermissionResult(boolean granted, RequestPermissionData data);
}
