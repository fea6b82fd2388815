/*
 * Shows the user's study list in a paged RecyclerView with pull-to-refresh, and opens a detail
 * screen for a tapped entry. Refresh and load-more gestures go to the presenter, which calls back
 * into the StudyListView methods here. Those callbacks replace or extend the shared list, notify
 * the adapter and stop the spinner. The page field records the last page loaded, so the next
 * load-more can ask for the one after it.
 */
package com.jz.jzfq.ui.main.study.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.model.StudyListBean
import com.jz.jzfq.ui.adapter.StudyListAdapter
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.main.recommend.courselist.CourseListActivity
import com.jz.jzfq.widget.view.EmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.addSpaceDivider
import com.melrenia.des.extension.startAct

class StudyListFragment : BaseFragment<StudyListPresenter>(), StudyListView {

    lateinit var emptyView: EmptyView
    lateinit var studyListAdapter: StudyListAdapter
    /**
     * Last page merged into list. A refresh sets it back to 1, and it rises only after a load-more
     * succeeds, so a failed load-more retries the same page.
     */
    var page = 1
    /**
     * Rows for the adapter and the click handler. It is changed in place and followed by
     * notifyDataSetChanged, so positions in the click handler match the rows shown.
     */
    val list = mutableListOf<StudyListBean>()
    /**
     * Sent as the order parameter on every list request.
     */
    var selectedOrder: Int = 2
    var product_type: Int = -1//1音频  5课程

    companion object {
        fun newInstance(): StudyListFragment {
            return StudyListFragment()
        }
    }

    override fun loadPresenter(): StudyListPresenter = StudyListPresenter(this)

    override fun getLayout(): Int = R.layout.fragment_study_list

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again reloads page one, as onResume does.
        if (!(hidden)) {
            refresh()
        }
    }

    override fun initViewAndData() {
        studyListAdapter = StudyListAdapter(list)
        // Needs the fragment to be attached. The adapter shows this view when it has no rows, and
        // its button opens the course list.
        emptyView = EmptyView(context!!)
        emptyView.setIcon(R.mipmap.icon_empty_listen)
        emptyView.setMsg("暂无学习内容")
        emptyView.setBtnText("去了解")
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startAct(CourseListActivity::class.java)
                }

            })
        requireView().findViewById<RecyclerView>(R.id.rlv_study_list).addSpaceDivider(15f, true)
        requireView().findViewById<RecyclerView>(R.id.rlv_study_list).adapter = studyListAdapter
        studyListAdapter.setEmptyView(emptyView)
        // Only product types 1 and 5 lead anywhere; a tap on any other type does nothing. Both
        // branches log two analytics events with the item name before starting the screen.
        studyListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = list[position]
            val bundle = Bundle()
            // Id and type are passed as strings under the intent_id and intent_type keys.
            bundle.putString("intent_id", item.product_id.toString())
            bundle.putString("intent_type", item.product_type.toString())
            when (item.product_type) {
                1 -> {
                    MobclickAgent.onEvent(context, "s_books_click", mapOf("book_name" to item.name))
                    MobclickAgent.onEvent(context, "s_book_button_click", mapOf("book_name" to item.name))
                    startAct(ListenDetailActivity::class.java,bundle)
                }
                5 -> {
                    MobclickAgent.onEvent(context, "s_course_click", mapOf("course_name" to item.name))
                    MobclickAgent.onEvent(context, "s_course_button_click", mapOf("course_name" to item.name))
                    startAct(CourseDetailActivity::class.java,bundle)
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Asks for the page after the last one loaded, e.g. page 3 when page is 2. The
                    // page field itself changes only in loadListMore.
                    mPresenter.loadMoreList(page + 1, selectedOrder)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        refresh()
        MobclickAgent.onEvent(context, "s_page_view")
    }

    fun refresh() {
        // Without a stored token, no request is made and the refresh spinner is just stopped.
        val remark = LocalRemark.getRemark(LocalRemark.KEY_TOKEN)
        if (remark.isNullOrEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            return
        }
        // Always asks for page 1, and loadInitListSuccess then resets page to match.
        mPresenter.loadList(1, selectedOrder)
    }

    override fun loadListMore(t: List<StudyListBean>) {
        ++page
        list.addAll(t)
        studyListAdapter.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        // The presenter calls this only with a non-empty page, so load-more stays enabled here. An
        // empty page goes to emptyList instead.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(!t.isNullOrEmpty())
    }

    override fun loadInitListSuccess(t: List<StudyListBean>) {
        page = 1
        // Replaces rather than appends, so repeated refreshes from onResume and onHiddenChanged do
        // not duplicate rows. An empty result turns load-more off.
        list.clear()
        list.addAll(t)
        studyListAdapter.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(!t.isNullOrEmpty())
    }

    /**
     * One failure callback serves both refresh and load-more, so both indicators are stopped. The
     * list and page are left unchanged.
     */
    override fun loadListFailure(msg: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }

    /**
     * Reached when a load-more returns no rows, meaning the list has ended. Load-more stays off
     * until a refresh with results turns it back on.
     */
    override fun emptyList() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
    }

}
