/*
 * Handles taps on the like, reply and share controls inside each trend row. It reads the row's
 * bean from the owning TrendListView's list and writes counters back into it. Likes change the
 * list at once and are rolled back if the server call fails. Replies only raise the comment count
 * after the server accepts them, and shares just open a dialog filled from the bean. Each branch
 * first reports an analytics event through callUMReply when the bean has a book, and the view's
 * context must be both a BaseActivity and a FragmentActivity because toasts and dialogs cast it.
 */
package com.jz.jzfq.widget.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.widget.dialog.EvaAddDialog
import com.jz.jzfq.widget.dialog.TrendShareDialog

/**
 * Keeps the list view itself rather than its data, so every read and write goes through
 * listView.list and listView.trendListAdapter.
 */
internal class TrendListItemChildClickListener(private val listView: TrendListView) :
    OnItemChildClickListener {

    /**
     * 处理条目中点赞、回复、分享按钮的点击
     * @param adapter
     * @param view
     * @param position
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // bean is the same object as listView.list[position], so a write through either name
        // changes the same row.
        val bean = listView.list[position]
        when (view.id) {

            //点赞
            R.id.cb_item_like -> {

                val map = hashMapOf<String, Any>()
                map["note_id"] = bean.id
                // A row that is already liked (is_like 1) ignores the tap, and there is no unlike
                // path here.
                if (bean.is_like != 1) {
                    val book = bean.book
                    if (book != null) {
                        listView.callUMReply(
                            listView.context,
                            "play_notelike_button_click",
                            book.name,
                            listView.product_type
                        )
                    }
                    // The update is optimistic: with likes at 5, the row shows 6 and is_like 1
                    // before the server answers.
                    listView.list[position].is_like = 1
                    listView.list[position].likes = bean.likes + 1
                    (listView.context as BaseActivity<*>).showToast("点赞成功")
                    Http.httpMainService.setLike(map).compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                            override fun onSuccess(t: BaseCommonBean) {

                            }

                            // bean.likes already holds the raised value at this point, so a count
                            // of 6 is written back as 5 and is_like is cleared.
                            override fun onError(e: ApiException) {
                                listView.list[position].is_like = 0
                                listView.list[position].likes = bean.likes - 1
                                listView.trendListAdapter.notifyDataSetChanged()
                                (listView.context as BaseActivity<*>).showToast(e.msg)
                            }

                        })

                    // Redraws with the optimistic values without waiting for setLike to answer.
                    listView.trendListAdapter.notifyDataSetChanged()
                }
            }

            R.id.tv_item_eva -> {
                val book = bean.book
                if (book != null) {
                    listView.callUMReply(
                        listView.context,
                        "play_notereply_button_click",
                        book.name,
                        listView.product_type
                    )
                }
                val dialog = EvaAddDialog.newInstance().apply {
                    title = "回复"
                    callback = object : EvaAddDialog.Callback {
                        override fun onSend(eva: String) {
                            // Empty text sends no request.
                            if (eva.isEmpty()) {

                            } else {
                                val map = hashMapOf<String, Any>()
                                map["type"] = 3
                                map["detail"] = eva
                                map["note_id"] = bean.id
                                Http.httpMainService.addComment(map)
                                    .compose(RxAsyncTransformer())
                                    .subscribeWith(object :
                                        CommonSubscriber<TrendListBean>() {
                                        override fun onSuccess(t: TrendListBean) {
                                            // Unlike likes, the count only grows once the server
                                            // accepts the reply, so 3 comments become 4.
                                            listView.list[position].comments = bean.comments + 1
                                            listView.trendListAdapter.notifyDataSetChanged()
                                        }

                                        override fun onError(e: ApiException) {
                                            (listView.context as BaseActivity<*>).showToast(e.msg)
                                        }
                                    })
                            }
                        }
                    }
                }
                dialog.show((listView.context as FragmentActivity).supportFragmentManager)
            }

            R.id.tv_item_share -> {
                val book = bean.book
                if (book != null) {
                    listView.callUMReply(
                        listView.context,
                        "play_noteshare_button_click",
                        book.name,
                        listView.product_type
                    )
                }
                val dialog =
                    TrendShareDialog.newInstance().apply {

                        // This checks the bean's own product_type, not the view's product_type
                        // used for analytics, and type 1 titles the share with the book name
                        // alone.
                        if (bean.product_type == 1) {
                            title = bean.book?.name ?: ""
                        } else {
                            // Other types put the product name in front when it is present:
                            // product_name "A" with book "B" gives "A-B", a missing book gives
                            // "A-", and an empty product_name falls back to the book name or "".
                            title = if (bean.product_name.isNullOrEmpty())
                                bean.book?.name ?: ""
                            else
                                "${bean.product_name}-${bean.book?.name ?: ""}"
                        }
                        des = bean.detail
                        username = bean.nickname
                        userlogo = bean.avatarurl
                    }
                dialog.show((listView.context as FragmentActivity).supportFragmentManager)
            }
        }
    }

}
