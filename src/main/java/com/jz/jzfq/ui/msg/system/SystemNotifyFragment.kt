/*
 * Shows a paged list of system notifications with pull-to-refresh and load-more, with the
 * presenter doing the requests and calling back into this fragment. Each callback either replaces
 * or appends to the shared list and then re-notifies the adapter. The page field tracks the last
 * page appended. Tapping an item sends a read call if it is unread, then opens the detail screen.
 */
package com.jz.jzfq.ui.msg.system

import android.os.Bundle
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.model.NotifyListBean
import com.jz.jzfq.ui.adapter.SystemNotifyListAdapter
import com.jz.jzfq.ui.eva.detail.EvaDetailActivity
import com.jz.jzfq.widget.view.EmptyView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.melrenia.des.extension.addDivider
import com.melrenia.des.extension.startAct
import kotlinx.android.synthetic.main.fragment_system_notify.*

class SystemNotifyFragment : BaseFragment<SystemNotifyPresenter>(), SystemNotifyView {

    lateinit var systemNotifyListAdapter: SystemNotifyListAdapter

    // Last page loaded. A refresh sets it back to 1, and only a load-more that returns items
    // raises it. A failed or empty load-more therefore asks for the same next page again.
    var page = 1

    // The adapter holds this exact list, so it must be changed in place with clear and addAll.
    // Reassigning it would leave the adapter showing old data.
    val list = mutableListOf<NotifyListBean>()

    companion object {
        @JvmStatic
        fun newInstance() = SystemNotifyFragment()
    }

    override fun loadPresenter() = SystemNotifyPresenter(this)

    override fun initViewAndData() {
        systemNotifyListAdapter = SystemNotifyListAdapter(list)
        rlv_system_notify.adapter = systemNotifyListAdapter
        systemNotifyListAdapter.setEmptyView(EmptyView(requireContext()).apply {
            setIcon(R.mipmap.icon_empty_msg)
            setBtnText("返回首页").setOnClickListener {
                activity?.finish()
            }
            setMsg("你目前还没有收到消息噢")
        }
        )
        rlv_system_notify.addDivider(R.color.color_F2F2F2, true)

        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always asks for page 1. loadInitListSuccess then replaces the whole
                // list.
                mPresenter.loadList(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, with pages 1 and 2 loaded, this requests page 3.
                mPresenter.loadMoreList(page + 1)
            }

        })

        systemNotifyListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            // Only items whose is_read is 0 trigger the read request. The reply is ignored and the
            // item is not changed locally, so the next onResume reload is what shows it as read.
            if (bean.is_read == 0)
                mPresenter.read(bean.id)
            val bundle = Bundle()
            bundle.putString("intent_title", "title")
            bundle.putString("intent_id", bean.note_id)
            startAct(EvaDetailActivity::class.java, bundle)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 every time the fragment resumes, including on return from the detail
        // screen.
        mPresenter.loadList(1)
    }

    override fun getLayout() = R.layout.fragment_system_notify

    override fun loadListMore(t: List<NotifyListBean>) {
        // Raised before appending, so page matches the page whose items are now at the end of the
        // list.
        page++
        list.addAll(t)
        systemNotifyListAdapter.notifyDataSetChanged()
        refresh.finishLoadMore()
        // The presenter sends empty pages to emptyList, so here t is normally non-empty and
        // load-more stays on.
        refresh.setEnableLoadMore(!t.isNullOrEmpty())
    }

    override fun loadInitListSuccess(t: List<NotifyListBean>) {
        page = 1
        list.clear()
        list.addAll(t)
        systemNotifyListAdapter.notifyDataSetChanged()
        refresh.finishRefresh()
        // An empty first page turns load-more off. The adapter's empty view is then shown.
        refresh.setEnableLoadMore(!t.isNullOrEmpty())
    }

    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    // Reached only from an empty load-more page. page is left unchanged and further load-more is
    // turned off.
    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(false)
    }


}
