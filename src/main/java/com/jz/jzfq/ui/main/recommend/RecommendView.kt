/*
 * Callbacks used by RecommendPresenter: banner results arrive through BaseInitView, and courses
 * and listen items each have their own success and failure calls.
 */
package com.jz.jzfq.ui.main.recommend

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.BannerBean
import com.jz.jzfq.model.ListenListBean
import com.jz.jzfq.model.RecommendCourseBean

interface RecommendView : BaseInitView<BannerBean> {

    fun initRecommendCourseSuccess(t: RecommendCourseBean)

    fun initRecommendCourseFailure()

    fun initRecommendListenSuccess(t: List<ListenListBean>)

    fun initRecommendListenFailure()

}
