/*
 * Reads and writes boolean flags by key in the application's preference store, such as the
 * study-mode audio and video flags.
 */
package com.jz.jzfq.common.local

import com.jz.jzfq.common.TApplication

object LocalSetting {
    val KEY_STUDY_MODE_AUDIO_TIPS = "KEY_STUDY_MODE_AUDIO_TIPS"
    val KEY_STUDY_MODE_VEDIO_TIPS = "KEY_STUDY_MODE_VEDIO_TIPS"

    fun isSetting(key: String): Boolean {
        var setting = false
        // A missing key or an exception while reading both yield false.
        try {
            setting = TApplication.instance.preference.getBoolean(key, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return setting
    }

    fun setting(isOpen: Boolean, key: String) {
        TApplication.instance.preference.putBoolean(key, isOpen).commit()
    }
}
