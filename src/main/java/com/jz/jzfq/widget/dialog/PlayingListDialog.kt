/*
 * Shows a playlist in a dialog that slides up from the bottom, with the current track marked.
 * Callers set curId, bookId and type first, then call addAll, which marks each entry and buffers
 * it. Then they call setCallBack. initView copies the buffer into the list view. Tapping a row
 * reports that entry through the callback and closes the dialog.
 */
package com.jz.jzfq.widget.dialog

import android.view.Gravity
import android.view.View

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.widget.view.PlayListView
import com.melrenia.des.extension.addDivider

import kotlinx.android.synthetic.main.dialog_play_list.*

class PlayingListDialog : BaseDialog() {
    private val list: MutableList<PlayDetailBean.AudioListBean> = arrayListOf()
    // A lateinit property, so setCallBack must run before any row is tapped, or the click handler
    // throws.
    private lateinit var callBack: CallBack
    var curId = ""
    var bookId = ""
    var type = ""

    companion object {
        fun newInstance(): PlayingListDialog {
            return PlayingListDialog()
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_play_list
    }

    fun setCallBack(callBack: CallBack): PlayingListDialog {
        this.callBack = callBack
        return this
    }

    override fun initView(view: View) {
        tv_dialog_play_list_close.setOnClickListener { dismiss() }

        // Clears the view first, so entries shown before are not repeated, then loads the buffer
        // and refreshes.
        rlv_dialog_play_list.clean()
        rlv_dialog_play_list.addAll(list)
        rlv_dialog_play_list.update()

        rlv_dialog_play_list.addDivider(R.color.color_F2F2F2, false)

        // Passes the list view's own entry at position i to the callback, then always dismisses.
        rlv_dialog_play_list.playListAdapter.setOnItemClickListener { adapter, view, i ->
            list[i]?.let { callBack.onItemClick(rlv_dialog_play_list.list[i]) }
            dismiss()
        }
        lly_dialog_bg.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    fun addAll(l: List<PlayDetailBean.AudioListBean>): PlayingListDialog {
        l.forEach {
            // An entry is checked only when all three fields match. For example, product_id 12, id
            // 5 and product_type 1 match only curId "12", bookId "5" and type "1".
            it.isCheck = it.product_id.toString() == curId && it.id.toString() == bookId && it.product_type.toString() == type
        }
        list.addAll(l)
        return this
    }

    interface CallBack {
        fun onItemClick(bean: PlayDetailBean.AudioListBean)
    }
}
