package com.jz.jzfq.widget.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.base.BaseDialog
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.utils.BitmapUtil
import com.jz.jzfq.utils.FileUtils
import com.melrenia.des.extension.load

class AddClassDialog : BaseDialog() {
    override fun getLayout(): Int {
        return R.layout.dialog_add_class
    }

    var title = ""
    var qrcode = ""

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_add_class_qrcode).load(qrcode)
        view.findViewById<TextView>(R.id.tv_add_class_name).text = title


        // Tapping the background area closes the dialog.
        view.findViewById<RelativeLayout>(R.id.lly_dialog_bg).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        view.findViewById<TextView>(R.id.tv_add_class_save).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var bm = view.findViewById<CardView>(R.id.cv_add_classs).let {
                    return@let BitmapUtil.viewConversionBitmap(it)
                }

                // The host must be a BaseActivity for the cast; with title "Class 1" the file name
                // is the app name, then "-Class 1-班群".
                if (FileUtils.saveToLocal(context, bm, context!!.getString(R.string.app_name) + "-" + title + "-班群"))
                    (context as BaseActivity<*>).showToast("已保存到\n" + Constants.downloadDefDir)
                else (context as BaseActivity<*>).showToast("保存失败!")

                // WeChat is opened whether or not the save succeeded.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val url = Uri.parse("weixin://")
                intent.data = url
                startActivity(intent)
                dismiss()
            }
        })

    }

    companion object {
        fun newInstance(): AddClassDialog {
            return AddClassDialog()
        }
    }
}
