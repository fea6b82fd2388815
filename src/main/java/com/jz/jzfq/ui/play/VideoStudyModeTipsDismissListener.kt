/*
 * Stores true under KEY_STUDY_MODE_VEDIO_TIPS each time the popup reports that it was dismissed.
 */
package com.jz.jzfq.ui.play

import com.jz.jzfq.common.local.LocalSetting
import razerdp.basepopup.BasePopupWindow

class VideoStudyModeTipsDismissListener : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        LocalSetting.setting(true, LocalSetting.KEY_STUDY_MODE_VEDIO_TIPS)
    }
}
