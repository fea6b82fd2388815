/*
 * Combines the init, list and submit view contracts, typed for the hot trend list, paged trend
 * results and single posted trends that EvaListPresenter delivers.
 */
package com.jz.jzfq.ui.eva

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.TrendAllListBean
import com.jz.jzfq.model.TrendListBean

interface EvaListView : BaseInitView<List<TrendListBean>>, BaseListView<TrendAllListBean>, BaseSubmitView<TrendListBean>
