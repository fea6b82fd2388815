/*
 * Shows one paged list of listen items for a single mode and drives its presenter from
 * pull-to-refresh, load-more, resume and un-hide events. The presenter answers with a fresh first
 * page, an extra page to append, an empty extra page, or a failure. The fragment keeps the number
 * of the last page it showed in page, so the next load-more asks for page + 1.
 */
package com.jz.jzfq.ui.main.recommend.listenlist

import android.os.Bundle
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.model.ListenListBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_listen_list.*

/**
 * 每日听书列表
 * */
class ListenListFragment : BaseFragment<ListenListPresenter>(), ListenListView {
    // Reset to 1 by a fresh load and raised only after a non-empty extra page arrives, so a failed
    // load-more asks for the same page number again.
    var page = 1
    // -1 means no category filter, and the presenter then leaves son_module_id out of the request.
    var mode: Int = -1
    override fun loadPresenter(): ListenListPresenter {
        return ListenListPresenter(this)
    }

    override fun initViewAndData() {
        // The fragment must be created through newInstance, because missing arguments make this
        // line throw.
        mode = arguments!!.getInt("intent_mode")
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadMoreList(page + 1, mode)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadList(1, mode)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Page 1 is reloaded on every resume, so the list restarts from the top each time the
        // fragment comes back.
        mPresenter.loadList(1, mode)

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment is shown again after being hidden, the list is reloaded from page
            // 1.
            mPresenter.loadList(1, mode)
        }
    }

    override fun loadListMore(t: List<ListenListBean>) {
        // For example, after page 1 a load-more requests page 2, and on success page becomes 2 so
        // the next request is page 3.
        page++
        rlv_listen_list.addAll(t)
        rlv_listen_list.update()
        refresh.finishLoadMore()
        refresh.setEnableLoadMore(t.isNotEmpty())

    }

    override fun loadInitListSuccess(t: List<ListenListBean>) {
        page = 1
        rlv_listen_list.clean()
        rlv_listen_list.addAll(t)
        rlv_listen_list.update()
        refresh.finishRefresh()
        // An empty first page turns load-more off, and a later refresh that returns items turns it
        // back on.
        refresh.setEnableLoadMore(t.isNotEmpty())
    }

    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }


    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        // An empty extra page ends paging until pull-to-refresh brings back a non-empty first
        // page.
        refresh.setEnableLoadMore(false)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_listen_list
    }


    companion object {
        fun newInstance(mode: Int): ListenListFragment {
            return ListenListFragment().apply {
                arguments = Bundle().apply {
                    putInt("intent_mode", mode)
                }
            }
        }
    }
}
