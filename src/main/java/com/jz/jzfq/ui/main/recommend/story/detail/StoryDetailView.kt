/*
 * Joins the load contract for a StoryDetailBean with the submit contract for a StoryListBean like
 * result.
 */
package com.jz.jzfq.ui.main.recommend.story.detail

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.StoryDetailBean
import com.jz.jzfq.model.StoryListBean

interface StoryDetailView  : BaseInitView<StoryDetailBean>, BaseSubmitView<StoryListBean>
