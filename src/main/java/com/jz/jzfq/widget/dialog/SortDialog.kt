/*
 * A bottom popup that lists sort options in a RecyclerView. Picking an option keeps a single
 * selection: it clears every isCheck flag and sets the tapped one. It then refreshes the list,
 * reports the position to callback and closes without animation.
 */
package com.jz.jzfq.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jz.jzfq.R
import com.jz.jzfq.model.CommonListBean
import com.jz.jzfq.ui.adapter.SortListAdapter
import com.melrenia.des.extension.addDivider
import com.melrenia.des.extension.runSafeNotifyData

import razerdp.basepopup.BasePopupWindow

class SortDialog(context: Context, list: List<CommonListBean>) : BasePopupWindow(context) {
    init {
        // onCreateContentView sets gravity and background before the layout is inflated.
        setContentView(onCreateContentView())
        val rlv = contentView.findViewById<RecyclerView>(R.id.rlv_dialog_sort)
        rlv.addDivider(R.color.color_F2F2F2, true)
        val adapter =
            SortListAdapter(list.toMutableList())

        rlv.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, i ->
            list.forEach {
                it.isCheck = false
            }
            list[i].isCheck = true
            rlv.runSafeNotifyData()
            callback.onItemChecked(i)
            dismissWithOutAnimate()
        }
    }

    private fun onCreateContentView(): View {
        popupGravity = Gravity.BOTTOM
        setBackgroundColor(context.resources.getColor(R.color.black_3a))
        return createPopupById(R.layout.dialog_sort)
    }

    /**
     * Must be assigned before the first item tap, or the lateinit access throws.
     */
    lateinit var callback: CallBack

    interface CallBack {
        fun onItemChecked(position: Int)
    }
}
