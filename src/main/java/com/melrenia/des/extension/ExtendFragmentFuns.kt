/*
 * Fragment versions of the screen launchers. startActForResult uses this file's own 500 ms
 * double-tap stamp and starts the activity from the fragment, so the result comes back to the
 * fragment. startAct hands off to the host activity instead.
 */
package com.melrenia.des.extension

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment

/**
    对fragment 的扩展函数
 */
private var lastClickTime = 0L//上次点击的时间

fun Fragment.startAct(clazz: Class<*>) {
    startAct(clazz, null)
}

fun Fragment.startActWithId(clazz: Class<*>, id: String) {
    val bundle = Bundle()
    bundle.putString("intent_id", id)
    startAct(clazz, bundle)
}

fun Fragment.startAct(clazz: Class<*>, bundle: Bundle?) {
    // Inside run the host activity is the innermost receiver, so this call resolves to
    // Activity.startAct and is gated by that file's timer. If the fragment has no activity,
    // nothing is started.
    activity?.run {
        startAct(clazz, bundle)
    }
}

fun Fragment.startActForResult(clazz: Class<*>, requestCode: Int) {
    startActForResult(clazz, requestCode, null)
}

fun Fragment.startActForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle?) {
    if (checkDoubleClick()) return
    val intent = Intent(activity, clazz)
    if (bundle != null) intent.putExtras(bundle)
    startActivityForResult(intent, requestCode)
}

/**
 * Separate copy of the 500 ms check, whose stamp is not shared with the Activity helpers.
 */
private fun checkDoubleClick(): Boolean {
    val currentTimeMillis = SystemClock.uptimeMillis()//系统开机到现在的时间
    return if (lastClickTime < currentTimeMillis - 500) {//防重间隔时间
        lastClickTime = currentTimeMillis
        false
    } else {
        true
    }
}
