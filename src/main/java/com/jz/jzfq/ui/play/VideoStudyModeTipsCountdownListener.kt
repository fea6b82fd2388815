/*
 * When the countdown finishes, dismisses the popup and stores true under
 * KEY_STUDY_MODE_VEDIO_TIPS. The per-tick onExecute does nothing.
 */
package com.jz.jzfq.ui.play

import com.jz.jzfq.common.local.LocalSetting
import com.melrenia.des.utils.RxCountDownUtils
import razerdp.widget.QuickPopup

class VideoStudyModeTipsCountdownListener(private val dialog:QuickPopup) : RxCountDownUtils.RxCountdownFinishedListener {
    override fun onFinished() {
        dialog.dismiss()
        LocalSetting.setting(true, LocalSetting.KEY_STUDY_MODE_VEDIO_TIPS)
    }
    override fun onExecute(value: Long?) {
    }
}
