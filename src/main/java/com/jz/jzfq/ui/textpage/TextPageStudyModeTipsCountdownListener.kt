/*
 * Closes the given popup when its countdown finishes and ignores the individual ticks.
 */
package com.jz.jzfq.ui.textpage

import com.melrenia.des.utils.RxCountDownUtils
import razerdp.widget.QuickPopup

class TextPageStudyModeTipsCountdownListener(private val dialog: QuickPopup) : RxCountDownUtils.RxCountdownFinishedListener {
    override fun onExecute(aLong: Long?) {

    }

    override fun onFinished() {
        dialog.dismiss()
    }
}
