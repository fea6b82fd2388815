/*
 * Bottom-anchored settings dialog with two controls: a checkbox that switches study mode between
 * audio and video, and a row that opens the system notification settings. The caller sets
 * isShowStudyMode, mode and callBack before showing it, and initView reads them once to show or
 * hide the mode row and tick the checkbox. Only user taps on the checkbox reach callBack, and the
 * dialog never writes back to mode itself. onResume rereads the notification permission each time,
 * so the on/off label matches changes made in system settings.
 */
package com.jz.jzfq.widget.dialog

import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog
import com.jz.jzfq.utils.AppManagerUtil
import com.melrenia.des.extension.viewShow

class StudySettingDialog : BaseDialog() {

    var callBack: CallBack? = null
    /**
     * Controls whether the mode row is visible; it is read only in initView, so changing it later
     * does not affect a view already built.
     */
    var isShowStudyMode = false
    /**
     * Sets the checkbox's starting state: VIDEO ticks it, AUDIO leaves it unticked.
     */
    var mode = Mode.AUDIO

    interface CallBack {

        fun onStudyModeChange(mode: Mode)

    }

    enum class Mode(type: Int) {

        VIDEO(2),

        AUDIO(1)

    }

    override fun initView(view: View) {
        requireView().findViewById<RelativeLayout>(R.id.rly_study_setting_mode).viewShow(isShowStudyMode)
        when (mode) {
            Mode.AUDIO -> {
                requireView().findViewById<CheckBox>(R.id.cb_dialog_study_setting_mode).isChecked = false
            }
            Mode.VIDEO -> {
                requireView().findViewById<CheckBox>(R.id.cb_dialog_study_setting_mode).isChecked = true
            }
        }
        requireView().findViewById<TextView>(R.id.tv_dialog_close).setOnClickListener {
            this@StudySettingDialog.dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.lly_dialog_study_setting_is_open_notify).setOnClickListener {
            AppManagerUtil.gotoNotifySetting(context)
        }
        requireView().findViewById<CheckBox>(R.id.cb_dialog_study_setting_mode).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    callBack?.onStudyModeChange(Mode.VIDEO)
                } else {
                    callBack?.onStudyModeChange(Mode.AUDIO)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //是否有开启通知权限
        val managerCompat = NotificationManagerCompat.from(requireContext())
        if (managerCompat.areNotificationsEnabled()) {
            requireView().findViewById<TextView>(R.id.tv_dialog_study_setting_is_open_notify).text = "开启"
            requireView().findViewById<ImageView>(R.id.cb_dialog_study_setting_is_open_notify).setImageResource(R.mipmap.icon_switch_open)
        } else {
            requireView().findViewById<TextView>(R.id.tv_dialog_study_setting_is_open_notify).text = "关闭"
            requireView().findViewById<ImageView>(R.id.cb_dialog_study_setting_is_open_notify).setImageResource(R.mipmap.icon_switch_close)
        }
    }

    override fun onStart() {
        super.onStart()
        // Both !! operators throw if the dialog or its window is missing, so this relies on
        // onStart running with a created dialog.
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        //设置动画
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    override fun getLayout(): Int {
        return R.layout.dialog_study_setting
    }

    companion object {

        fun newInstance(): StudySettingDialog {
            return StudySettingDialog()
        }

    }

}
