// Stand-in for Permission (com.hjq.permissions, XXPermissions), not served here: only what the app calls.
package com.hjq.permissions;

/** Permission names (the platform's android.permission.* strings). */
public final class Permission {
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }
}
