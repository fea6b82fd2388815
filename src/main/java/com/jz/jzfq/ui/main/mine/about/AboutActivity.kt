/*
 * Shows the about screen with the installed app's version name and two links that open the privacy
 * policy and the user service agreement through startH5Act, each with a title and a URL taken from
 * RunEnvironmentConfig.
 */
package com.jz.jzfq.ui.main.mine.about

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.extension.startH5Act
import com.melrenia.des.utils.SystemUtil
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity<AboutPresenter>(), AboutView {
    override fun loadPresenter(): AboutPresenter = AboutPresenter(this)

    override fun initViewAndData() {
        setNavBarTitle("关于我们")
        // Keeps the coordinator's float view in the inherited floatViewHolder field.
        floatViewHolder = coordinator.getFloatView()

        // The version name is read from SystemUtil each time this runs, so the label matches the
        // installed build.
        tv_about_version.text = "当前版本：" + SystemUtil.getAppVersionInfo(this).versionName
        tv_about_goto_privacy_agreement.setOnClickListener {
            startH5Act("《隐私政策》", RunEnvironmentConfig.h5PrivacyAgreement)
        }
        tv_about_goto_user_agreement.setOnClickListener {
            startH5Act("《用户服务协议》", RunEnvironmentConfig.h5UserAgreement)
        }
    }

    override fun getLayout(): Int = R.layout.activity_about
}
