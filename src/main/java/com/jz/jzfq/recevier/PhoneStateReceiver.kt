/*
 * Reacts to phone state broadcasts. Ringing or off-hook pauses the player if it is playing and
 * reports an active call; idle reports that the call has ended. Both go to
 * PhoneCallStatusManager's listeners.
 */
package com.jz.jzfq.recevier

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.jz.jzfq.player.AudioPlayerManager
import com.melrenia.des.utils.LogUtil

class PhoneStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any exception from logging, the player or a listener is caught and printed rather than
        // thrown out of onReceive.
        try {
            // Broadcasts without a state extra, such as the outgoing call action, give null here;
            // null matches no branch, so nothing happens.
            val phoneState = intent.getStringExtra("state")
            LogUtil.i("$phoneState -- phoneState")
            when (phoneState) {
                TelephonyManager.EXTRA_STATE_IDLE -> {
                    //来电挂断或去电结束,初始状态
                    PhoneCallStatusManager.instance.onPhoneCallStatusCallback(false)
                }
                TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                    //接听来电,通话中去电
                    if (AudioPlayerManager.instance.isPlaying()) {
                        AudioPlayerManager.instance.pause()
                    }
                    PhoneCallStatusManager.instance.onPhoneCallStatusCallback(true)
                }
                TelephonyManager.EXTRA_STATE_RINGING -> {
                    //等待接电话,检测到有来电
                    if (AudioPlayerManager.instance.isPlaying()) {
                        AudioPlayerManager.instance.pause()
                    }
                    PhoneCallStatusManager.instance.onPhoneCallStatusCallback(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "receiver"
        private var mIncomingFlag = false // 来电
        private val mIncomingNumber: String? = null // 来电号码
    }
}
