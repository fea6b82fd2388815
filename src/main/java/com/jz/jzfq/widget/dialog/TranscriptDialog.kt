/*
 * Shows a score transcript card built from caller-set strings plus the stored user's nickname and
 * avatar, and lets the user save that card as an image. The fields must be set before showing,
 * because initView reads them once. Saving renders the cv_transcript view to a bitmap and writes
 * it through FileUtils. The file name is made of the app name, camp_name and a fixed suffix, and
 * the dialog shows a toast with the result and then closes either way.
 */
package com.jz.jzfq.widget.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.base.BaseDialog
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.utils.BitmapUtil
import com.jz.jzfq.utils.FileUtils
import com.melrenia.des.extension.load

class TranscriptDialog : BaseDialog() {

    var bg = ""

    var score = ""

    var qrcode = ""

    var camp_name = ""

    var task_name = ""

    var join_count = ""

    var tips = ""

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tv_transcript_score).text = score
        requireView().findViewById<ImageView>(R.id.iv_transcript_bg).load(bg, 5)
        requireView().findViewById<ImageView>(R.id.iv_transcript_qrcode).load(qrcode)
        requireView().findViewById<TextView>(R.id.tv_transcript_des).text = tips
        requireView().findViewById<TextView>(R.id.tv_transcript_join_count).text = "目前已有 $join_count 人参与"
        requireView().findViewById<TextView>(R.id.tv_transcript_camp_name).text = camp_name
        // If no user info is stored, the name and avatar views keep whatever the layout holds.
        LocalBeanInfo.getUserMainInfo()?.user_info?.apply {
            requireView().findViewById<TextView>(R.id.tv_transcript_username).text = nickname
            requireView().findViewById<ImageView>(R.id.iv_transcript_userlogo).loadAvatar(avatarurl)
        }
        requireView().findViewById<ImageView>(R.id.iv_transcript_close).setOnClickListener {
            dismiss()
        }
        // Tapping the background area closes the dialog, the same as the close icon.
        requireView().findViewById<LinearLayout>(R.id.rly_dialog_bg).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_transcript_save).setOnClickListener {
            // Both toast branches cast context to BaseActivity, so the host must be one; for
            // example, a camp_name of "A" gives the file name "<app name>-A-成绩单".
            if (FileUtils.saveToLocal(context, BitmapUtil.viewConversionBitmap(requireView().findViewById<CardView>(R.id.cv_transcript)), "${getString(R.string.app_name)}-$camp_name-成绩单"))
                (context as BaseActivity<*>).showToast("已保存到\n${Constants.downloadDefDir}")
            else (context as BaseActivity<*>).showToast("保存失败!")
            dismiss()
        }
    }

    companion object {

        fun newInstance(): TranscriptDialog {
            return TranscriptDialog()
        }

    }

    override fun getLayout(): Int {
        return R.layout.dialog_transcript
    }

}
