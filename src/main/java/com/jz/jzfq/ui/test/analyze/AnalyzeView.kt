/*
 * Callback contract through which AnalyzePresenter delivers a TestAnalyzeBean or an error.
 */
package com.jz.jzfq.ui.test.analyze

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.TestAnalyzeBean

interface AnalyzeView : BaseInitView<TestAnalyzeBean> {
}
