package permission;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

/** Told when a permission is missing, before it is asked for. */
public interface PermissionListener {
    void onResult(RequestPermissionData data);
}
