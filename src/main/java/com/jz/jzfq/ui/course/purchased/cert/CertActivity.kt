/*
 * Shows a graduation certificate for a purchased product. The activity reads `product_id` and
 * `diploma_spm` from its intent, shows a loading dialog and asks `CertPresenter` to fetch the
 * certificate. The presenter answers through `initSuccess`, which fills the name, avatar, text, QR
 * code, signature and date views, or through `initFailure`, which shows a toast and closes the
 * screen. The share button hands the certificate layout to a `ShareDialog`.
 */
package com.jz.jzfq.ui.course.purchased.cert

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.model.CertBean
import com.jz.jzfq.widget.dialog.ShareDialog
import com.melrenia.des.extension.load

class CertActivity : BaseActivity<CertPresenter>(), CertView {
    var id = ""
    var diploma_spm = ""
    override fun getLayout(): Int
        = R.layout.activity_cert
    override fun loadPresenter() = CertPresenter(this)

    override fun initViewAndData() {
        setNavBarTitle("毕业证书")
        // A missing extra becomes an empty string, and the request is still sent with it.
        diploma_spm = intent?.getStringExtra("diploma_spm") ?: ""
        id = intent?.getStringExtra("product_id") ?: ""
        // The loading dialog is dismissed only in `initSuccess`, since the failure path finishes
        // the activity instead.
        showLoadingDialog(false)
        mPresenter.initData(id, diploma_spm)
        findViewById<View>(R.id.tv_cert_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.tv_cert_share).setOnClickListener {
            // The layout is looked up at click time, so it holds whatever data has been bound by
            // then.
            val layout = findViewById<LinearLayout>(R.id.lly_cert)
            ShareDialog.newInstance()
                    .apply {
                        // The copy-link button is hidden, and the certificate layout is given to
                        // the dialog as `cert`.
                        isShowCopyLinkBtn = false
                        cert = layout
                    }
                    .show(supportFragmentManager)
        }
    }

    override fun initFailure(msg: String?) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: CertBean) {
        dismissLoadingDialog()
        findViewById<TextView>(R.id.tv_cert_username).text = t.nickname
        findViewById<TextView>(R.id.tv_cert_camp_name).text = t.name
        findViewById<ImageView>(R.id.iv_cert_userlogo).loadAvatar(t.avatarurl)
        findViewById<TextView>(R.id.tv_cert_des).text = t.content
        findViewById<ImageView>(R.id.iv_cert_qrcode).load(t.qrcode)
        findViewById<ImageView>(R.id.iv_cert_school_sign).load(t.principal)
        findViewById<TextView>(R.id.tv_cert_sign_date).text = t.time
    }


}
