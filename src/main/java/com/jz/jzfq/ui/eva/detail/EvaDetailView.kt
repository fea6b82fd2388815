/*
 * Declares the callbacks EvaDetailPresenter reports to: detail loading, comment list loading and
 * comment submission, each typed by its payload.
 */
package com.jz.jzfq.ui.eva.detail

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.CommentListBean
import com.jz.jzfq.model.TrendDetailBean
import com.jz.jzfq.model.TrendListBean

interface EvaDetailView : BaseInitView<TrendDetailBean>, BaseListView<List<CommentListBean>>, BaseSubmitView<TrendListBean>
