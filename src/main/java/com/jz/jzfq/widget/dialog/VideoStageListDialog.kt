/*
 * A bottom-anchored dialog that lists VideoDetailBean entries and reports the tapped one. The
 * caller fills it with addData and registers a CallBack with setCallBack, chaining both because
 * each returns the dialog. initView later binds an adapter to that same list. A tap dismisses the
 * dialog before the bean is handed on.
 */
package com.jz.jzfq.widget.dialog

import android.view.Gravity
import android.view.View
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog
import com.jz.jzfq.model.VideoDetailBean
import com.jz.jzfq.ui.adapter.VideoStageListAdapter
import com.melrenia.des.extension.addDivider
import kotlinx.android.synthetic.main.dialog_video_stage_list.*

class VideoStageListDialog : BaseDialog() {
    override fun getLayout(): Int = R.layout.dialog_video_stage_list

    override fun initView(view: View) {
        rlv_video_tasks.addDivider(R.color.color_F2F2F2, false)
        // The adapter wraps this exact list instance, so entries added through addData before the
        // view is built are what it shows.
        videoTaskListAdapter = VideoStageListAdapter(list)
        rlv_video_tasks.adapter = videoTaskListAdapter

        // Dismisses first, then reports list[position]; with no callBack set, a tap only closes
        // the dialog.
        videoTaskListAdapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            callBack?.onItemClick(list[position])
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is docked at the bottom and animated with the bottom_dialog style each
        // time the dialog starts.
        dialog!!.window!!.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottom_dialog)
        }
    }

    private val list = mutableListOf<VideoDetailBean>()
    lateinit var videoTaskListAdapter: VideoStageListAdapter

    private var callBack: CallBack? = null
    fun setCallBack(callBack: CallBack): VideoStageListDialog {
        this.callBack = callBack
        return this
    }

    interface CallBack {
        fun onItemClick(bean: VideoDetailBean)
    }

    companion object {
        fun newInstance(): VideoStageListDialog {
            return VideoStageListDialog()
        }
    }

    // Appends to any entries already present rather than replacing them, and does not notify the
    // adapter itself.
    fun addData(list: List<VideoDetailBean>): VideoStageListDialog {
        this.list.addAll(list)
        return this@VideoStageListDialog
    }
}
