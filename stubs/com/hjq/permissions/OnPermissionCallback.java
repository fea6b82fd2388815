// Stand-in for OnPermissionCallback (com.hjq.permissions, XXPermissions), not served here: only what the app calls.
package com.hjq.permissions;

import java.util.List;

/** Result of XXPermissions.request. */
public interface OnPermissionCallback {
    /** @param all whether every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never whether some denied permission can no longer be asked for (only the settings page can grant it) */
    void onDenied(List<String> permissions, boolean never);
}
