/*
 * Activity extensions that open another screen by class, optionally with a Bundle or a request
 * code. Every launcher except startActNoCheck first asks checkDoubleClick. That check keeps one
 * timestamp for this file and silently drops any launch made within 500 ms of the last accepted
 * one, so a quick double tap opens a single screen.
 */
package com.melrenia.des.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

/*
    对activity 的扩展函数
*/

private var lastClickTime = 0L//上次点击的时间

///////////////////// 页面跳转相关：防重点击版 /////////////////////
fun Activity.startAct(clazz: Class<*>) {
    startAct(clazz, null)
}

/**
 * The id travels under the key "intent_id", and the opened screen reads it back with that same
 * key.
 */
fun Activity.startActWithId(clazz: Class<*>, id: String) {
    val bundle = Bundle()
    bundle.putString("intent_id", id)
    startAct(clazz, bundle)
}

fun Activity.startAct(clazz: Class<*>, bundle: Bundle?) {
    if (checkDoubleClick()) return        // 防重后直接退出
    val intent = Intent(this, clazz)
    if (bundle != null) intent.putExtras(bundle)
    startActivity(intent)
}

/**
 * Works like startAct with a Bundle, but it never reads or moves the 500 ms stamp, so it cannot be
 * blocked and does not block later gated launches.
 */
fun Activity.startActNoCheck(clazz: Class<*>, bundle: Bundle?) {
    val intent = Intent(this, clazz)
    if (bundle != null) intent.putExtras(bundle)
    startActivity(intent)
}

fun Activity.startActForResult(clazz: Class<*>, requestCode: Int) {
    startActForResult(clazz, requestCode, null)
}

fun Activity.startActForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle?) {
    if (checkDoubleClick()) return
    val intent = Intent(this, clazz)
    if (bundle != null) intent.putExtras(bundle)
    startActivityForResult(intent, requestCode)
}

/**
 * Returns true to block. Example: with the last launch accepted at 10000 ms, a call at 10300 sees
 * 10000 < 9800 as false and is blocked without moving the stamp. A call at 10600 sees 10000 <
 * 10100, is accepted and stores 10600.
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
