/*
 * Course list callbacks, taken from BaseListView with a list of CourseListBean.
 */
package com.jz.jzfq.ui.main.recommend.courselist

import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.model.CourseListBean

interface CourseListView : BaseListView<List<CourseListBean>>
