/*
 * Callback contract the presenter uses to deliver study-list pages.
 */
package com.jz.jzfq.ui.main.study.list

import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.model.StudyListBean

interface StudyListView : BaseListView<List<StudyListBean>> {
}
