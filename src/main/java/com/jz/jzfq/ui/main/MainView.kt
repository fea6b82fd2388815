/*
 * Contract through which MainPresenter returns UserMainInfoBean results to MainActivity.
 */
package com.jz.jzfq.ui.main

import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.UserMainInfoBean

interface MainView : BaseSubmitView<UserMainInfoBean> {
}
