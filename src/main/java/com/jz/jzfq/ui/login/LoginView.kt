/*
 * Callbacks the login presenter calls: BaseSubmitView results typed to UserMainInfoBean, plus
 * cancellation content delivery.
 */
package com.jz.jzfq.ui.login

import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.AccountCancelBean
import com.jz.jzfq.model.UserMainInfoBean

interface LoginView : BaseSubmitView<UserMainInfoBean>{
    fun accountCancelInfoSuccess(bean: AccountCancelBean)
}
