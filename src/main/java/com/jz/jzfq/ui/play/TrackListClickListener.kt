/*
 * Click handler for the play screen's playlist button. It reads the current audio list from
 * PlayActivity and opens a PlayingListDialog set with the current product id, book id and type.
 * The item the user picks is passed back to activity.changeAudio.
 */
package com.jz.jzfq.ui.play

import android.view.View
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.widget.dialog.PlayingListDialog

/**
 * 播放页 播放列表 按钮：弹出列表，选中后切换音频
 */
class TrackListClickListener(private val activity: PlayActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val audios = activity.bean?.audio_list
        // Nothing opens when the detail has not loaded or holds no audio.
        if (audios.isNullOrEmpty()) {
            return
        }
        val dialog = PlayingListDialog.newInstance()
        dialog.curId = activity.product_id
        dialog.bookId = activity.book_id
        dialog.type = activity.product_type
        dialog.addAll(audios)
            .setCallBack(object : PlayingListDialog.CallBack {
                override fun onItemClick(bean: PlayDetailBean.AudioListBean) {
                    activity.changeAudio(bean)
                }
            })
            .show(activity.supportFragmentManager)
    }
}
