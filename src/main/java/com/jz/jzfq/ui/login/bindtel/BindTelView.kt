/*
 * Presenter-to-activity SMS callbacks; bind results come through BaseSubmitView<String>.
 */
package com.jz.jzfq.ui.login.bindtel

import com.jz.jzfq.common.base.baseview.BaseSubmitView

interface BindTelView : BaseSubmitView<String> {
    fun sendSmsSuccess()
    fun sendSmsFailure(msg: String)

}
