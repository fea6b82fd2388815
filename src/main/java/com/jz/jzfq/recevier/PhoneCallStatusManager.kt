/*
 * Single shared instance that registers a PhoneStateReceiver on an activity and passes call status
 * to listeners. register must come before unRegister, and unRegister also clears every listener.
 * The receiver calls onPhoneCallStatusCallback, which passes isOnCall to each listener in the
 * order it was added.
 */
package com.jz.jzfq.recevier

import android.content.BroadcastReceiver
import android.content.IntentFilter
import com.jz.jzfq.common.base.BaseActivity
import java.util.ArrayList

class PhoneCallStatusManager {
    private var phoneCallReceiver: PhoneStateReceiver? = null
    private val callbackList: MutableList<PhoneCallStatusListener> = ArrayList()

    companion object {
        val instance: PhoneCallStatusManager by lazy {
            PhoneCallStatusManager()
        }
    }

    fun register(activity: BaseActivity<*>) {
        // The receiver is created on first use and reused across register calls until unRegister
        // drops it.
        if (phoneCallReceiver == null) {
            phoneCallReceiver = PhoneStateReceiver()
        }
        activity.registerReceiver(phoneCallReceiver, IntentFilter().apply {
            // Uses the highest priority and listens for both call state changes and outgoing call
            // broadcasts.
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY
            addAction("android.intent.action.PHONE_STATE")
            addAction("android.intent.action.NEW_OUTGOING_CALL")
        })
    }

    fun unRegister(activity: BaseActivity<*>) {
        // Listeners are dropped together with the receiver, so they must be added again after the
        // next register.
        callbackList.clear()
        activity.unregisterReceiver(phoneCallReceiver)
        phoneCallReceiver = null
    }

    /**
     * 注册通话状态监听，由 PhoneStateReceiver 触发回调
     */
    fun addImpl(callback: PhoneCallStatusListener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (callbackList.contains(callback)) {
            return
        }
        callbackList.add(callback)
    }

    fun removeImpl(callback: PhoneCallStatusListener) {
        if (callbackList.contains(callback)) {
            callbackList.remove(callback)
        }
    }

    fun onPhoneCallStatusCallback(isOnCall: Boolean) {
        for (callback in callbackList) {
            callback.onPhoneCallStatus(isOnCall)
        }
    }

    interface PhoneCallStatusListener {
        fun onPhoneCallStatus(isOnCall: Boolean)
    }
}
