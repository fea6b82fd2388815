/*
 * Story-typed list-loading and submit callbacks that StoryListPresenter calls on
 * StoryListActivity.
 */
package com.jz.jzfq.ui.main.recommend.story

import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.StoryListBean

interface StoryListView : BaseListView<List<StoryListBean>>, BaseSubmitView<StoryListBean>
