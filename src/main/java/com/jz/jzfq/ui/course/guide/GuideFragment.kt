/*
 * Shows a course's manuscript text in wb_guide. newInstance stores the CourseDetailBean in the
 * fragment arguments under "intent_info", and initViewAndData reads it back, applies the common
 * settings and loads the manuscript. The presenter it creates only holds the view.
 */
package com.jz.jzfq.ui.course.guide

import android.os.Bundle
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.extension.initCommonSetting
import com.jz.jzfq.extension.loadH5Text
import com.jz.jzfq.model.CourseDetailBean
import kotlinx.android.synthetic.main.fragment_guide.*

/**
 * 课程指南
 */
class GuideFragment : BaseFragment<GuidePresenter>(), GuideView {

    companion object {
        fun newInstance(bean: CourseDetailBean): GuideFragment {
            val f = GuideFragment()
            val b = Bundle()
            // The key must match the one read in initViewAndData.
            b.putSerializable("intent_info", bean)
            f.arguments = b
            return f
        }
    }

    lateinit var bean: CourseDetailBean

    override fun loadPresenter(): GuidePresenter {
        return GuidePresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_guide
    }

    override fun initViewAndData() {
        // Fails with an exception if the fragment was not built by newInstance, because the
        // arguments or the stored bean would then be null.
        bean = arguments!!.getSerializable("intent_info") as CourseDetailBean
        wb_guide.initCommonSetting()
        wb_guide.loadH5Text(activity!!, bean.manuscript)
    }
}
