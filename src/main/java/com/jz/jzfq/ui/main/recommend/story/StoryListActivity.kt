/*
 * Shows a paged list of stories with pull-to-refresh, load-more and a like button, sending every
 * request through StoryListPresenter and applying its callbacks to the one list that backs the
 * adapter. Page 1 is reloaded on every resume and on refresh. Load-more asks for page + 1. The
 * returned item from a like request is copied into the matching row.
 */
package com.jz.jzfq.ui.main.recommend.story

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.StoryListBean
import com.jz.jzfq.ui.adapter.StoryListAdapter
import com.jz.jzfq.ui.main.recommend.story.detail.StoryDetailActivity
import com.jz.jzfq.utils.DataMarkManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.addSpaceDivider
import com.melrenia.des.extension.startActWithId
import kotlinx.android.synthetic.main.activity_story_list.*

class StoryListActivity : BaseActivity<StoryListPresenter>(), StoryListView {
    // Last page successfully loaded. It is reset to 1 by a first-page load and raised only in
    // loadListMore, so a failed or empty load-more leaves it unchanged and the next attempt asks
    // for the same page.
    var page: Int = 1
    lateinit var storyListAdapter: StoryListAdapter
    // The adapter holds this same list, so callbacks change it in place and then notify the
    // adapter.
    val list = mutableListOf<StoryListBean>()
    override fun getLayout() = R.layout.activity_story_list

    override fun loadPresenter() = StoryListPresenter(this)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so page is reset and any pages loaded further down are dropped.
        mPresenter.loadList(1)
    }

    override fun initViewAndData() {
        setNavBarTitle("学员故事")
        MobclickAgent.onEvent(this,"story_page_view")
        storyListAdapter = StoryListAdapter(list)
        rlv_story_list.adapter = storyListAdapter
        rlv_story_list.addSpaceDivider(15f, true)
        floatViewHolder = coordinator.getFloatView()
        storyListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            MobclickAgent.onEvent(this,"story_story_view", hashMapOf("story_name" to bean.title))
            DataMarkManager.recommendMark(bean.recommend_type, bean.recommend_id)
            startActWithId(StoryDetailActivity::class.java, list[position].id.toString())
        }
        storyListAdapter.addChildClickViewIds(R.id.cb_item_like_count)
        storyListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.cb_item_like_count) {
                // The toast is shown before the request, and only when the item is not yet liked;
                // the row's data changes only when submitSuccess applies the server's reply.
                if (list[position].is_like == 0) {
                    showToast("点赞成功")
                }

                mPresenter.setlike(list[position].id.toString())
            }
        }
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadList(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the page after the last loaded one; page itself advances only when
                // loadListMore receives rows.
                mPresenter.loadMoreList(page + 1)
            }
        })
    }

    override fun loadListMore(t: List<StoryListBean>) {
        page++
        list.addAll(t)
        storyListAdapter.notifyDataSetChanged()
        refresh.finishLoadMore()
        // Empty pages are routed to emptyList by the presenter, so here t is never empty.
        refresh.setEnableLoadMore(!t.isEmpty())
    }

    override fun loadInitListSuccess(t: List<StoryListBean>) {
        page = 1
        list.clear()
        list.addAll(t)
        storyListAdapter.notifyDataSetChanged()
        refresh.finishRefresh()
        // An empty first page turns load-more off.
        refresh.setEnableLoadMore(!t.isEmpty())
    }

    // Ends whichever spinner is running and keeps the current list and page.
    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(false)
    }

    override fun submitSuccess(t: StoryListBean) {
        // Matched by id; if no row has that id, nothing changes, but the adapter is still
        // notified.
        list.find { t.id == it.id }?.also {
            it.like_count = t.like_count
            it.is_like = t.is_like
        }
        storyListAdapter.notifyDataSetChanged()
    }

    override fun submitFailure(msg: String) {
        showToast(msg)
        // Rebinds every row from the unchanged list, so each like control shows the stored state
        // again.
        storyListAdapter.notifyDataSetChanged()
    }
}
