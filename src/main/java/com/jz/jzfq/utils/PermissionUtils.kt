/*
 * Wraps runtime permission handling for a FragmentActivity. One method requests a set of
 * permissions through XXPermissions and passes the outcome to optional callbacks. The other reads
 * the current read-storage state directly, without requesting anything.
 */
package com.jz.jzfq.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PermissionUtils {

    fun checkPermission(
        context: FragmentActivity,
        permission: Array<String>,
        grantedCallback: ((Boolean) -> Unit)? = null,
        neverCallback: ((List<String>) -> Unit)? = null,
    ) {
        XXPermissions.with(context).permission(permission)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is true only when every requested permission was granted; the photo
                    // picker acts only on true.
                    grantedCallback?.invoke(all)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A denial that can still be asked again reaches neither callback, so the
                    // caller gets no signal for it.
                    if (never) {
                        neverCallback?.invoke(permissions)
                    }
                }

            })
    }

    fun checkStore(context: FragmentActivity): Boolean {
        val storageGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        // True when read storage is granted, or when the system reports that a rationale should be
        // shown after an earlier denial.
        return storageGranted || ActivityCompat.shouldShowRequestPermissionRationale(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }


    companion object {
        const val REQUEST_CAMERA = 10
        const val REQUEST_STORE = 11
    }


}
