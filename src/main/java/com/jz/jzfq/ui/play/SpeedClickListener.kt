/*
 * Opens a bottom list of playback speeds with the current one marked, then applies the picked
 * speed to the player and to the button label.
 */
package com.jz.jzfq.ui.play

import android.view.View
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.widget.dialog.BottomListDialog

/**
 * 播放页 倍速 按钮：弹出倍速列表，选中后设置播放倍速
 */
class SpeedClickListener(private val activity: PlayActivity) : View.OnClickListener {

    /**
     * Dialog rows are added in this order, so a click position indexes this list directly.
     */
    private val speeds = listOf(0.75f, 1f, 1.25f, 1.5f, 2f)

    override fun onClick(v: View?) {
        val tvSpeed = activity.findViewById<TextView>(R.id.tv_play_speed)!!
        val cur = tvSpeed.text.toString()
        val dialog = BottomListDialog.newInstance()
        dialog.title = "倍速"
        speeds.forEach {
            val title = speedText(it)
            // A row is marked when the label equals its text; for example, a label of "1.5x" marks
            // the 1.5f row.
            dialog.addData(title, title == cur)
        }
        dialog.setCallBack(object : BottomListDialog.CallBack {
            override fun onItemClick(postion: Int, title: String) {
                val speed = speeds[postion]
                AudioPlayerManager.instance.setSpeed(speed)
                tvSpeed.text = speedText(speed)
            }
        }).show(activity.supportFragmentManager)
    }

    // 与 PlayActivity.onPlaying 中的显示一致
    private fun speedText(speed: Float): String {
        // Float text keeps a decimal: 2f gives "2.0x" and 0.75f gives "0.75x".
        return if (speed == 1f) "正常倍速" else "${speed}x"
    }
}
