/*
 * Handles a choice in a BottomListDialog by switching the VideoActivity's player to another source
 * URL for the current video, then updates the resolution label. It looks up the views by id on
 * each use and reads the activity's list and videoDetailBean to find the entry. Choosing the title
 * that is already shown does nothing.
 */
package com.jz.jzfq.ui.play

import android.os.Handler
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.widget.dialog.BottomListDialog
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class VideoResolutionCallback(private val activity: VideoActivity) : BottomListDialog.CallBack {
    override fun onItemClick(postion: Int, title: String) {
        if (activity.findViewById<TextView>(R.id.tv_video_resolution).text == title) {
            return
        }
        // The source is swapped only while currentState is 2 or 5; in any other state only the
        // label changes.
        when (activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).currentState) {
            2, 5 -> {
                activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).onVideoPause()
                // The position is read after pausing and before setUp, so the delayed seek can
                // return playback to it.
                val currentPosition = activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).gsyVideoManager.currentPosition
                // The entry is matched by id against videoDetailBean. If nothing matches, setUp is
                // skipped, but the delayed restart still runs.
                val bean = activity.list.firstOrNull { it.id == activity.videoDetailBean?.id }
                bean?.let {
                    // Positions 0, 1 and 2 select video_ud_url, video_hd_url and video_sd_url in
                    // that order. Any other position leaves the source unchanged.
                    when (postion) {
                        0 -> {
                            activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(it.video_ud_url, true, it.name)
                        }
                        1 -> {
                            activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(it.video_hd_url, true, it.name)
                        }
                        2 -> {
                            activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(it.video_sd_url, true, it.name)
                        }
                        else -> {}
                    }
                }
                // resume from the previous position once the new source is set up
                Handler().postDelayed({
                    activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).setSeekOnStart(currentPosition)
                    activity.findViewById<StandardGSYVideoPlayer>(R.id.video_player).startPlayLogic()
                }, 500)
            }
            else -> {
            }
        }
        activity.findViewById<TextView>(R.id.tv_video_resolution).text = title
    }
}
