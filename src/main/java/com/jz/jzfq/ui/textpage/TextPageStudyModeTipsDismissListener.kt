/*
 * Each time the popup is dismissed, by any route, stores true under the study mode audio tips
 * setting key.
 */
package com.jz.jzfq.ui.textpage

import com.jz.jzfq.common.local.LocalSetting
import razerdp.basepopup.BasePopupWindow

class TextPageStudyModeTipsDismissListener : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        LocalSetting.setting(true,LocalSetting.KEY_STUDY_MODE_AUDIO_TIPS)
    }
}
