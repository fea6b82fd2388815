package com.jz.jzfq.ui.course.guide

import com.jz.jzfq.common.base.basepresenter.BasePresenter

/**
 * 课程指南
 */
class GuidePresenter(private val mView: GuideView) : BasePresenter()
