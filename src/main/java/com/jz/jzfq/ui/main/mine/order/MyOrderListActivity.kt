/*
 * Shows the user's order list with pull-to-refresh and load-more paging, driven by
 * MyOrderListPresenter. The activity owns the page counter and the list the adapter is built from.
 * Refresh asks the presenter for page 1, and load-more asks for page + 1. The presenter answers
 * through the view callbacks below, which update list and page and then stop the refresh or
 * load-more spinner.
 */
package com.jz.jzfq.ui.main.mine.order

import android.os.Bundle

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.extension.startCommonDetailAct
import com.jz.jzfq.model.OrderListBean
import com.jz.jzfq.ui.adapter.OrderListAdapter
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.widget.view.EmptyView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.melrenia.des.extension.addSpaceDivider
import com.melrenia.des.extension.startAct
import kotlinx.android.synthetic.main.activity_my_order_list.*

class MyOrderListActivity : BaseActivity<MyOrderListPresenter>(), MyOrderListView {

    // The last page that loaded. It moves forward only in loadListMore and goes back to 1 on
    // refresh, so a failed load-more asks for the same page number again next time.
    var page = 1
    // Backing data for orderListAdapter and for the item-click lookup; notify the adapter after
    // each change to it.
    val list = mutableListOf<OrderListBean>()
    lateinit var orderListAdapter: OrderListAdapter

    override fun loadPresenter(): MyOrderListPresenter = MyOrderListPresenter(this)

    override fun getLayout(): Int = R.layout.activity_my_order_list

    override fun initViewAndData() {
        setNavBarTitle("我的订单")

        orderListAdapter = OrderListAdapter(list)
        rlv_myorder_list.adapter = orderListAdapter

        val emptyView = EmptyView(this)
        emptyView.setIcon(R.mipmap.icon_empty_order)
        emptyView.setBtnText("去逛逛")
            .setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("intent_page", 0)
                startAct(MainActivity::class.java, bundle)
            }
        emptyView.setMsg("你目前还没有相关订单喔")
        orderListAdapter.setEmptyView(emptyView)

        floatViewHolder = coordinator.getFloatView()

        rlv_myorder_list.addSpaceDivider(15F, true)
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: after pages 1 and 2 have loaded, page is 2, so page 3 is requested;
                // page becomes 3 only if that answer is not empty.
                mPresenter.loadMoreList(page + 1)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadList(1)
            }
        })
        orderListAdapter.setOnItemClickListener { adapter, view, position ->
            val orderListBean = list[position]
            startCommonDetailAct(orderListBean.product_id.toString() , orderListBean.product_type.toString())
        }
        mPresenter.loadList(1)
    }

    override fun loadListMore(t: List<OrderListBean>) {
        page++
        list.addAll(t)
        orderListAdapter.notifyDataSetChanged()
        refresh.finishLoadMore()
        refresh.setEnableLoadMore(t.isNotEmpty())
    }

    override fun loadInitListSuccess(t: List<OrderListBean>) {
        page = 1
        list.clear()
        list.addAll(t)
        orderListAdapter.notifyDataSetChanged()
        refresh.finishRefresh()
        // An empty first page turns load-more off and leaves the list empty, so the empty view set
        // above can appear.
        refresh.setEnableLoadMore(t.isNotEmpty())
    }

    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(false)
    }
}
