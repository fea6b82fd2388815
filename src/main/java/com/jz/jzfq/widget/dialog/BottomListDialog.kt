/*
 * A bottom sheet that lists text items for the user to pick one. Items are collected with chained
 * addData calls and a handler with setCallBack before showing. initView copies the list into the
 * BottomListView and wires item clicks to the callback, and onStart pins the window to the bottom
 * with the bottom_dialog animation. Picking an item reports its index and title and then closes
 * the dialog.
 */
package com.jz.jzfq.widget.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog
import com.jz.jzfq.model.CommonListBean
import com.jz.jzfq.widget.view.BottomListView
import com.melrenia.des.extension.addDivider

class BottomListDialog : BaseDialog() {
    private val list: MutableList<CommonListBean> = mutableListOf()

    /**
     * Lateinit: setCallBack must run before any item is clicked, or this access throws.
     */
    private lateinit var callBack: CallBack

    var title = ""
    fun setCallBack(callBack: CallBack):BottomListDialog {
        this.callBack = callBack
        return this
    }

    override fun getLayout(): Int {
        return R.layout.dialog_bottom_list
    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_bottom_list_title).text = title
        view.findViewById<TextView>(R.id.tv_bottom_list_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Cleared first so a recreated view does not show the stored items twice.
        view.findViewById<BottomListView>(R.id.rlv_dialog_bottom_list).clean()
        view.findViewById<BottomListView>(R.id.rlv_dialog_bottom_list).addAll(list)
        view.findViewById<BottomListView>(R.id.rlv_dialog_bottom_list).update()
        view.findViewById<BottomListView>(R.id.rlv_dialog_bottom_list)
            .addDivider(R.color.color_F2F2F2, false)
        view.findViewById<BottomListView>(R.id.rlv_dialog_bottom_list).bottomListAdapter?.setOnItemClickListener { adapter, view, position ->
            val t = list[position]
            t?.let {
                // The index is looked up again in the view's own list rather than taken from
                // position; a null title makes the !! throw.
                callBack.onItemClick(requireView().findViewById<BottomListView>(R.id.rlv_dialog_bottom_list)
                    ?.list?.indexOf(t)!!, it.title!!)
            }
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog)
    }


    interface CallBack {
        fun onItemClick(postion: Int, title: String)
    }

    companion object {
        fun newInstance(): BottomListDialog {
            return BottomListDialog()
        }
    }

    /**
     * Shorthand that adds an unchecked item.
     */
    fun addData(t: String): BottomListDialog {
        return addData(t, false)
    }
    fun addData(t: String, isCheck: Boolean): BottomListDialog {
        val tmp = CommonListBean()
        tmp.title = t
        tmp.isCheck = isCheck
        list.add(tmp)
        return this
    }
}
