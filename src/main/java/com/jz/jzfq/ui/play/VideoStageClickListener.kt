/*
 * On click, opens a VideoStageListDialog filled with the activity's stage list, or with an empty
 * list if no detail has loaded yet. When a stage is picked, it asks the activity's presenter to
 * switch to that stage.
 */
package com.jz.jzfq.ui.play

import android.view.View
import com.jz.jzfq.model.VideoDetailBean
import com.jz.jzfq.widget.dialog.VideoStageListDialog

internal class VideoStageClickListener(private val activity: VideoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        VideoStageListDialog.newInstance()
            .addData(activity.videoDetailBean?.stage_list ?: listOf())
            .setCallBack(object : VideoStageListDialog.CallBack {
                override fun onItemClick(bean: VideoDetailBean) {
                    // A stage can be switched to only when can_listen is 1. For any other value, a
                    // toast is shown that includes unlock_time.
                    if (bean.can_listen == 1) {
                        if (bean.video_list.isNullOrEmpty()) {
                            activity.showToast("该章节没设置课程")
                        } else {
                            // The loading dialog is shown before changeStage is called. The first
                            // video's id goes in as the book id argument, and stage_id is passed
                            // as a String.
                            activity.showLoadingDialog()
                            activity.mPresenter.changeStage(activity.pid, activity.ptype, bean.video_list.first().id.toString(), bean.stage_id.toString())
                        }
                    } else {
                        activity.showToast("该章节将于${bean.unlock_time}解锁")
                    }
                }
            })
            .show(activity.supportFragmentManager)
    }

}
