/*
 * Lists the callbacks the presenter uses for QR code and order-refresh results, on top of what
 * BaseInitView declares.
 */
package com.jz.jzfq.ui.course

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.AddClassShareBean
import com.jz.jzfq.model.CourseDetailBean

interface CourseDetailView: BaseInitView<CourseDetailBean> {
    fun getAddClassQrcodeSuccess(bean: AddClassShareBean, isShow: Boolean)
    fun getAddClassQrcodeFailure(s: String)
    fun refreshOrderSuccess(bean: CourseDetailBean)
    fun refreshOrderFailure(s: String)
}
