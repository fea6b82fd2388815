/*
 * Shows the detail of one entry and its paged comment list, asking EvaDetailPresenter for data and
 * taking the results through the EvaDetailView callbacks. Setup builds the list and requests the
 * detail. initSuccess fills the header and only then asks for page 1 of comments, so comments
 * always load after the detail. The page counter and comment list are shared by the load callbacks
 * and the click handlers, and a sent comment leads, through submitSuccess, to a fresh page-1 load.
 */
package com.jz.jzfq.ui.eva.detail

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.model.CommentListBean
import com.jz.jzfq.model.TrendDetailBean
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.ui.adapter.CommentListAdapter
import com.jz.jzfq.utils.TimeFormatUtil
import com.jz.jzfq.widget.dialog.EvaAddDialog
import com.jz.jzfq.widget.dialog.TrendShareDialog
import com.melrenia.des.extension.addDivider
import kotlinx.android.synthetic.main.activity_eva_detail.*

import java.util.Date

class EvaDetailActivity : BaseActivity<EvaDetailPresenter>(), EvaDetailView {

    var id: String = ""

    /**
     * Last comment page loaded: reset to 1 by loadInitListSuccess and raised only when
     * loadListMore gets a result, so after pages 1 and 2 it is 2 and load-more asks for 3, while a
     * failed load-more asks for the same page again.
     */
    var page = 1

    val list = mutableListOf<CommentListBean>()

    lateinit var commentListAdapter: CommentListAdapter

    /**
     * Set only in initSuccess; the share button handler reads it, so that handler relies on the
     * detail having loaded first.
     */
    lateinit var bean: TrendDetailBean

    override fun initViewAndData() {
        setNavBarTitle("点评", lly_eva_detail_bottom)

        id = intent.getStringExtra("intent_id").toString()

        rlv_eva_detail_comment.isNestedScrollingEnabled = false
        commentListAdapter = CommentListAdapter(list)
        rlv_eva_detail_comment.adapter = commentListAdapter
        val empty = View.inflate(this, R.layout.viewgroup_empty_note, null)
        commentListAdapter.setEmptyView(empty)
        rlv_eva_detail_comment.addDivider(R.color.color_F2F2F2, false)

        showLoadingPage()
        mPresenter.initData(id)

        // 点赞
        cb_eva_detail_like.setOnCheckedChangeListener { button, isCheck ->
            if (button.isPressed && isCheck) {
                showToast("点赞成功")
                mPresenter.setTrendLike(id)
            }
        }

        // 加载
        refresh.setOnLoadMoreListener { mPresenter.loadMoreList(page + 1, id) }

        // 添加评论
        tv_eva_detail_add.setOnClickListener {
            EvaAddDialog.newInstance().apply {
                title = "回复"
                callback = object : EvaAddDialog.Callback {
                    override fun onSend(content: String) {
                        showLoadingDialog()
                        // The qualifier is needed because inside the dialog's apply block a bare
                        // id would resolve to the fragment's own id, not the entry id.
                        mPresenter.addComment(this@EvaDetailActivity.id, content)
                    }
                }
            }.show(supportFragmentManager)
        }

        commentListAdapter.addChildClickViewIds(R.id.cb_item_like, R.id.tv_item_share)
        commentListAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val bean = list[position]
                when (view.id) {
                    R.id.cb_item_like -> {
                        // Already-liked comments are ignored; otherwise the item is updated before
                        // the request, for example 5 likes shown as 6 with is_like set to 1, and
                        // then redrawn.
                        if (bean.is_like == 1) return
                        showToast("点赞成功")
                        list[position].is_like = 1
                        list[position].likes = bean.likes + 1
                        mPresenter.setCommentLike(bean.id.toString())
                        commentListAdapter.notifyItemChanged(position)
                    }
                    R.id.tv_item_share -> {
                        TrendShareDialog.newInstance().apply {
                            userlogo = bean.avatarurl
                            username = bean.nickname
                            des = bean.detail
                            // The header title view holds the product book_name set in
                            // initSuccess, so every comment share uses that title.
                            title = this@EvaDetailActivity.tv_eva_detail_title.text.toString()
                        }.show(supportFragmentManager)
                    }
                }
            }
        })

        tv_eva_detail_share.setOnClickListener {
            TrendShareDialog.newInstance().apply {
                title = bean.product.name ?: ""
                des = bean.detail ?: ""
                userlogo = bean.avatarurl ?: ""
                username = bean.nickname ?: ""
            }.show(supportFragmentManager)
        }

    }

    override fun loadPresenter(): EvaDetailPresenter {
        return EvaDetailPresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_eva_detail
    }

    /**
     * A first page replaces the list and resets page, and load-more stays enabled only if the page
     * held items.
     */
    override fun loadInitListSuccess(t: List<CommentListBean>) {
        page = 1
        list.clear()
        list.addAll(t)
        commentListAdapter.notifyDataSetChanged()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(t.isNotEmpty())
    }

    override fun loadListMore(t: List<CommentListBean>) {
        page++
        list.addAll(t)
        commentListAdapter.notifyDataSetChanged()
        refresh.finishLoadMore()
        refresh.setEnableLoadMore(t.isNotEmpty())
    }

    /**
     * Both indicators are stopped because one failure callback serves refresh and load-more alike,
     * and page is left as it was.
     */
    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(false)
    }

    override fun submitFailure(msg: String?) {
        showToast(msg)
    }

    /**
     * Reloading page 1 goes through loadInitListSuccess, which replaces the list so the new
     * comment shows up.
     */
    override fun submitSuccess(t: TrendListBean) {
        dismissLoadingDialog()
        mPresenter.loadList(1, id)
    }

    override fun initFailure(msg: String) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: TrendDetailBean) {
        bean = t
        dismissLoadingPage()
        iv_eva_detail_logo.loadAvatar(t.avatarurl)
        // create_time is turned into a Long and given to Date, which reads it as milliseconds
        // since the epoch.
        tv_eva_detail_date.text = TimeFormatUtil.getInterval(Date(t.create_time.toLong()))
        tv_eva_detail_content.text = t.detail
        tv_eva_detail_username.text = t.nickname

        // An entry already liked shows checked and disabled, so it can be liked only once, and
        // setting isChecked here sends no request because the button is not pressed.
        cb_eva_detail_like.isChecked = t.is_like == 1
        cb_eva_detail_like.isEnabled = t.is_like == 0
        cb_eva_detail_like.text = t.likes.toString()

        tv_eva_detail_add.text = "回复${t.nickname}："
        tv_eva_detail_title.text = t.product.book_name ?: ""

        // 加载评论列表
        mPresenter.loadList(1, id)
    }
}
