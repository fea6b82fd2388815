/*
 * Callback contract through which ExamHomePresenter delivers an ExamDetailBean or an error.
 */
package com.jz.jzfq.ui.test.examhome

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.ExamDetailBean

interface ExamHomeView : BaseInitView<ExamDetailBean> {
}
