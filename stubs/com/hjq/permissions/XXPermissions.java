// Stand-in for XXPermissions (com.hjq.permissions), not served here: only what the app calls.
package com.hjq.permissions;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Checks permissions through the platform and asks for the missing ones with the platform's
 * permission dialog (from a headless fragment), then reports granted and denied ones.
 * MANAGE_EXTERNAL_STORAGE is not a dialog permission: from Android 11 it is the "all files access"
 * special access, which only its settings page grants; before Android 11 it stands for the
 * READ/WRITE_EXTERNAL_STORAGE pair.
 */
public final class XXPermissions {
    private static final String FRAGMENT_TAG = "com.hjq.permissions.RequestFragment";

    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[] permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> toAsk = new ArrayList<>();
        boolean missing = false;
        for (String permission : mPermissions) {
            if (!isGranted(mActivity, permission)) {
                missing = true;
                toAsk.addAll(platformNames(permission));
            }
        }
        if (!missing) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        if (toAsk.isEmpty()) {
            deliver(mActivity, mPermissions, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = new ArrayList<>(mPermissions);
        fragment.mRequest = toAsk.toArray(new String[0]);
        fragment.mCallback = callback;
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Opens the page where the user can grant the given permissions by hand. */
    public static void startPermissionActivity(FragmentActivity activity, List<String> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && !Environment.isExternalStorageManager()) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }

    /** The dialog permissions that stand for a permission (none if no dialog can grant it). */
    private static List<String> platformNames(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Collections.emptyList();
            }
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Collections.singletonList(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        for (String name : platformNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** False when the dialog can no longer grant it: denied with "don't ask again", or not a dialog permission. */
    private static boolean canAskAgain(FragmentActivity activity, String permission) {
        List<String> names = platformNames(permission);
        if (names.isEmpty()) {
            return false;
        }
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                return false;
            }
        }
        return true;
    }

    private static void deliver(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !canAskAgain(activity, permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /** Headless fragment that shows the platform's permission dialog and receives its result. */
    public static final class RequestFragment extends Fragment {
        private List<String> mPermissions;
        private String[] mRequest;
        private OnPermissionCallback mCallback;

        public RequestFragment() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // re-created after the process was killed: nobody is waiting for the result
                remove();
                return;
            }
            setRetainInstance(true);
            requestPermissions(mRequest, 1);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            FragmentActivity activity = getActivity();
            remove();
            if (callback != null && activity != null) {
                deliver(activity, mPermissions, callback);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
