/*
 * Share card that shows the caller-set title, description, username and avatar next to the app's
 * download QR code from RunEnvironmentConfig. Saving turns the cv_trend_share card into a bitmap
 * and stores it through FileUtils, under a name built from the app name, title and a fixed suffix.
 * A toast reports either the Constants.downloadDefDir location or a failure, and the dialog closes
 * in both cases.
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
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.utils.BitmapUtil
import com.jz.jzfq.utils.FileUtils
import com.melrenia.des.extension.load

class TrendShareDialog : BaseDialog() {

    var title: String = ""

    var des: String = ""

    var username: String = ""

    var userlogo: String = ""

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tv_trend_share_title).text = title
        requireView().findViewById<TextView>(R.id.tv_trend_share_des).text = des
        requireView().findViewById<ImageView>(R.id.iv_trend_share_qrcode).load(RunEnvironmentConfig.getDownloadAppQrcode())
        requireView().findViewById<TextView>(R.id.tv_trend_share_username).text = username
        requireView().findViewById<ImageView>(R.id.iv_trend_share_user_logo).loadAvatar(userlogo)

        // Apart from saving, tapping the background is the dialog's own way to close, since no
        // close button is wired here.
        requireView().findViewById<LinearLayout>(R.id.rly_dialog_bg).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_trend_share_save).setOnClickListener {
            // The host must be a BaseActivity, because both toast branches cast context to it.
            if (FileUtils.saveToLocal(context, BitmapUtil.viewConversionBitmap(requireView().findViewById<CardView>(R.id.cv_trend_share)), "${getString(R.string.app_name)}-$title-笔记评论"))
                (context as BaseActivity<*>).showToast("已保存到\n${Constants.downloadDefDir}")
            else (context as BaseActivity<*>).showToast("保存失败!")
            dismiss()
        }
    }

    companion object {

        fun newInstance(): TrendShareDialog {
            return TrendShareDialog()
        }

    }

    override fun getLayout(): Int {
        return R.layout.dialog_trend_share
    }

}
