/*
 * Defines the callbacks for VideoPresenter: init and submit for a VideoDetailBean, plus
 * refreshData for fetches that run again.
 */
package com.jz.jzfq.ui.play

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.VideoDetailBean

interface VideoView : BaseInitView<VideoDetailBean>,BaseSubmitView<VideoDetailBean> {
    fun refreshData(bean:VideoDetailBean)
}
