/*
 * Forwards login and login-gated launches to the host activity's extensions; a detached fragment
 * has no activity, so the call then does nothing.
 */
package com.jz.jzfq.extension

import android.os.Bundle
import androidx.fragment.app.Fragment

//fragment
fun Fragment.startLoginAct(isFinishAndGotoMain: Boolean) {
    activity?.startLoginAct(isFinishAndGotoMain)
}


/**
 * 需要用户登录
 */
fun Fragment.startActByAuth(clazz: Class<*>) {
    activity?.startActByAuth(clazz)
}

/**
 * 需要用户登录
 */
fun Fragment.startActByAuth(clazz: Class<*>, bundle: Bundle) {
    activity?.startActByAuth(clazz, bundle)
}
