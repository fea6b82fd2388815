/*
 * Concrete StyleOneDialog that callers create through newInstance, keeping the shared dialog_tips
 * layout.
 */
package com.jz.jzfq.widget.dialog

import com.jz.jzfq.R

open class TipsDialog : StyleOneDialog() {

    companion object {

        fun newInstance(): TipsDialog {
            return TipsDialog()
        }

    }

    override fun getLayout(): Int {
        return R.layout.dialog_tips
    }

}
