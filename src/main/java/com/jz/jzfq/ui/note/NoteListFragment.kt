/*
 * Shows a list of notes or book reviews for one product, with an optional featured section and a
 * toggle that switches the list request between two modes. initViewAndData reads the arguments,
 * sets up both list views and the titles, wires the toggle and the load-more listener, and then
 * calls refresh. Page-1 requests come from refresh and the toggle, and next-page requests come
 * from load-more; the presenter answers through the NoteListView callbacks below. Those callbacks
 * fill the lists, move the page counter and turn load-more on or off. The toggle's activated state
 * sets the last loadList argument: 1 when activated, 0 otherwise.
 */
package com.jz.jzfq.ui.note

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.model.TrendAllListBean
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.utils.UMMananger
import com.jz.jzfq.widget.dialog.EvaAddDialog
import com.jz.jzfq.widget.view.TrendListView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melrenia.des.extension.viewShow
import kotlinx.android.synthetic.main.fragment_note_list.*

class NoteListFragment : BaseFragment<NoteListPresenter>(), NoteListView {

    override fun loadPresenter(): NoteListPresenter {
        return NoteListPresenter(this)
    }

    companion object {

        @JvmStatic
        fun newInstance(
            product_id: String,
            product_type: String,
            child_id: String,
            isLoadHot: Boolean = false,
            isHideTitle: Boolean = false
        ): NoteListFragment {
            // The bundle keys written here must match the ones initViewAndData reads back.
            return NoteListFragment().apply {
                arguments = Bundle().apply {
                    putString("intent_product_id", product_id)
                    putString("intent_product_type", product_type)
                    putString("intent_id", child_id)
                    putBoolean("isLoadHot", isLoadHot)
                    putBoolean("isHideTitle", isHideTitle)
                }
            }
        }
    }

    var isLoadHot = false
    var isHideTitle = false
    var totalSize = 0
    // Last page loaded into the full list: set back to 1 after a page-1 success and raised by one
    // after each load-more success.
    var page = 1
    var product_id: String = ""
    var product_type: String = ""
    var child_id: String = ""
    // Only the first page-1 success copies the server total into totalSize.
    var firstLoad = true//判断是第一次进页面

    override fun initViewAndData() {
        this.product_id = arguments?.getString("intent_product_id") ?: ""
        // A missing type falls back to "5", which picks the note titles in the when below.
        this.product_type = arguments?.getString("intent_product_type") ?: "5"
        this.child_id = arguments?.getString("intent_id") ?: ""
        isLoadHot = arguments?.getBoolean("isLoadHot", false)?:false
        isHideTitle = arguments?.getBoolean("isHideTitle", false)?:false

        lly_note_list_title.viewShow(!isHideTitle)

        rlv_play_featured.product_type = product_type.toInt()
        rlv_play_all.product_type = product_type.toInt()
        rlv_play_featured.isFocusable = false //禁止rlv获取焦点
        rlv_play_featured.isNestedScrollingEnabled = false //禁止rlv滑动
        rlv_play_all.isNestedScrollingEnabled = false //禁止rlv滑动
        rlv_play_all.isFocusable = false

        // Only types "5" and "1" get titles here; any other type keeps the layout's text.
        when (product_type) {
            "5" -> {
                tv_play_all_title.text = "全部笔记"
                tv_play_featured_title.text = "精选笔记"
            }
            "1" -> {
                tv_play_all_title.text = "全部书评"
                tv_play_featured_title.text = "精选书评"
            }
        }

        tv_play_only_me.setOnClickListener {
            // The state is flipped before the branch, so the branch sees the new value. From the
            // start (false) a click makes it true, requests with 1 and copies the full-list title
            // into the button.
            tv_play_only_me.isActivated = !it.isActivated
            if (!it.isActivated) {
                tv_play_only_me.text = "仅看自己"
                tv_play_only_me.setTextColor(resources.getColor(R.color.color_FF5500))
                mPresenter.loadList(1, product_id, product_type, child_id, 0)
            } else {
                tv_play_only_me.text = tv_play_all_title.text
                tv_play_only_me.setTextColor(resources.getColor(R.color.color_7D7876))
                mPresenter.loadList(1, product_id, product_type, child_id, 1)
            }
        }

        // Asks for page + 1 without changing page; page only moves in loadListMore, so a failed
        // load asks for the same page again. When isLoadHot is set, the featured list is reloaded
        // as well.
        refresh.setOnLoadMoreListener {
            if (isLoadHot){
                mPresenter.initHot(product_id, product_type, child_id)
            }
            if (!tv_play_only_me.isActivated) {
                mPresenter.loadMoreList(page + 1, product_id, product_type, child_id, 0)
            } else {
                mPresenter.loadMoreList(page + 1, product_id, product_type, child_id, 1)
            }
        }

        rlv_play_all.initEmptyView()
        refresh()
    }

    // firstLoad is not reset here, so the toggle's visibility is not worked out again from the new
    // product's total.
    fun resetAndRefresh(product_id: String, product_type: String, child_id: String) {
        this.product_id = product_id
        this.product_type = product_type
        this.child_id = child_id
        refresh()
    }

    fun refresh() {
        if (isLoadHot){
            mPresenter.initHot(product_id, product_type, child_id)
        }
        if (!tv_play_only_me.isActivated) {
            mPresenter.loadList(1, product_id, product_type, child_id, 0)
        } else {
            mPresenter.loadList(1, product_id, product_type, child_id, 1)
        }
    }

    // The dialog title follows the same "5"/"1" mapping; sending shows a loading dialog that
    // submitSuccess dismisses.
    fun add() {
        val dialog = EvaAddDialog.newInstance()
        when (product_type) {
            "5" -> {//写笔记
                dialog.title = "写笔记"
            }
            "1" -> {//写书评
                dialog.title = "写书评"
            }
        }
        dialog.callback = (object : EvaAddDialog.Callback {
            override fun onSend(s: String) {
                showLoadingDialog()
                UMMananger.onEvent(dialog.context, "play_release_button_click", tv_play_all_title.text.toString(), product_type)
                mPresenter.addTrend(product_id, product_type, child_id, s)
            }
        })
        dialog.show(childFragmentManager)
    }

    override fun submitSuccess(t: TrendListBean) {
        dismissLoadingDialog()
        // The new entry goes on top, and totalSize then becomes the local list size, not the
        // server total.
        rlv_play_all.list.add(0, t)
        rlv_play_all.update()
        totalSize = rlv_play_all.list.size
        tv_play_only_me.viewShow(totalSize > 0)
    }

    override fun initHotSuccess(t: List<TrendListBean>) {//加载精选成功
        // The featured section is hidden when the server returns no entries.
        lly_play_featured.viewShow(t.isNotEmpty())
        rlv_play_featured.clean()
        rlv_play_featured.addAll(t)
        rlv_play_featured.update()
    }

    override fun initHotFailure(s: String) {//加载精选失败
        lly_play_featured.viewShow(false)
    }

    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        // Turns off load-more until a later page-1 success turns it back on.
        refresh.setEnableLoadMore(false)
    }

    override fun loadListMore(t: TrendAllListBean) {
        // For example, with page = 1 the request asked for 2, and page becomes 2 here.
        page++
        rlv_play_all.addAll(t.note_list)
        rlv_play_all.update()
        refresh.finishLoadMore()
        // An empty page turns off further load-more.
        refresh.setEnableLoadMore(!t.note_list.isNullOrEmpty())
    }

    override fun loadInitListSuccess(t: TrendAllListBean) {
        page = 1
        rlv_play_all.clean()
        rlv_play_all.addAll(t.note_list)
        rlv_play_all.update()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(!t.note_list.isNullOrEmpty())

        if (firstLoad) {
            totalSize = t.total
            tv_play_only_me.viewShow(totalSize > 0)
            firstLoad = false
        }
    }

    override fun submitFailure(msg: String?) {
        showToast(msg)
    }


    override fun getLayout(): Int = R.layout.fragment_note_list

}
