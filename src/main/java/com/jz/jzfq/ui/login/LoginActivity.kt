/*
 * Runs the login screen, where the user can skip ahead, sign in through WeChat, open the policy
 * pages, or, in a dev build, long-press the logo to switch server environment. A WeChat sign-in
 * hands the authorization code to LoginPresenter, which answers through submitSuccess or
 * submitFailure. Success stores the token and user info, then sends users without a phone number
 * to BindTelActivity and the rest to MainActivity or just closes. An intent carrying
 * isShowCancelDialog makes the presenter fetch account-cancellation content, shown by
 * accountCancelInfoSuccess. A receiver registered during setup is unregistered in onDestroy.
 */
package com.jz.jzfq.ui.login

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.extension.startH5Act
import com.jz.jzfq.model.AccountCancelBean
import com.jz.jzfq.model.UserMainInfoBean
import com.jz.jzfq.recevier.AccountCancelReceiver
import com.jz.jzfq.ui.login.bindtel.BindTelActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.utils.UMMananger
import com.jz.jzfq.utils.wechat.WechatLoginUtil
import com.jz.jzfq.widget.dialog.AccountCancelDialog
import com.jz.jzfq.widget.dialog.BottomListDialog
import com.jz.jzfq.widget.dialog.StyleOneDialog
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.startAct
import com.melrenia.des.utils.SystemUtil
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {

    // The same instance must be passed to registerReceiver and unregisterReceiver.
    private var accountCancelReceiver = AccountCancelReceiver()

    // When false, skipping or a completed login closes this screen without opening MainActivity.
    var isgotoMain = true

    override fun loadPresenter(): LoginPresenter = LoginPresenter(this)

    override fun getLayout(): Int = R.layout.activity_login

    override fun initViewAndData() {

        // A missing extra counts as true; this is read once, so a later onNewIntent does not
        // change it.
        isgotoMain = intent.getBooleanExtra("isgotoMain", true)
        ImmersionBar.with(this)
                .transparentStatusBar() //透明状态栏，不写默认透明色
                .statusBarDarkFont(true)
                .init()
        MobclickAgent.onEvent(this, "ln_page_view")
        // Registered once per activity instance during setup, paired with the unregister in
        // onDestroy.
        bindRecevier()
        tv_login_goto_main.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MobclickAgent.onEvent(this@LoginActivity, "ln_look_button_click")
                if (isgotoMain) {
                    this@LoginActivity.startAct(MainActivity::class.java)
                }
                finish()
            }
        })
        cv_login_goto_wxlogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MobclickAgent.onEvent(this@LoginActivity, "ln_wechat_button_click")
                // The installed check runs before any login attempt; without the app the user only
                // gets a toast.
                val wxAppInstalled = WechatLoginUtil.newInstance().isWXAppInstalled(this@LoginActivity)
                if (wxAppInstalled) {
                    loginByWeChat()
                } else {
                    showToast("请先安装微信!")
                }
            }
        })
        tv_login_privacy_agreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@LoginActivity.startH5Act("《隐私政策》" ,RunEnvironmentConfig.h5PrivacyAgreement)
            }
        })
        tv_login_user_agreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@LoginActivity.startH5Act("《用户服务协议》" ,RunEnvironmentConfig.h5UserAgreement)
            }
        })
        iv_login_logo.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                // The picker opens only in a dev environment, but the long press is consumed
                // (returns true) in every environment.
                if (RunEnvironmentConfig.isDevEnvironment()) {
                    val dialog = BottomListDialog.newInstance()
                    dialog.title = "请选择环境"
                    // Row order 0, 1, 2 matches the environment values, and the row equal to the
                    // current value is marked.
                    dialog.addData("测试环境", RunEnvironmentConfig.environment == 0)
                            .addData("线上环境", RunEnvironmentConfig.environment == 1)
                            .addData("开发环境", RunEnvironmentConfig.environment == 2)
                            .setCallBack(object : BottomListDialog.CallBack {
                                override fun onItemClick(postion: Int, title: String) {
                                    // The tapped position becomes the environment value, e.g. the
                                    // third row sets 2; a position outside 0..2 changes nothing.
                                    when (postion) {
                                        0 -> RunEnvironmentConfig.environment = 0
                                        1 -> RunEnvironmentConfig.environment = 1
                                        2 -> RunEnvironmentConfig.environment = 2
                                    }
                                }

                            })
                            .show(supportFragmentManager)
                }
                return true
            }

        })

        // Covers a fresh launch; onNewIntent covers an already running instance receiving the
        // flag.
        val isShowCancelDialog = intent.getBooleanExtra("isShowCancelDialog", false)
        if (isShowCancelDialog) {
            mPresenter.getCancelAccountContent()
        }
    }

    // The new intent is only inspected, not stored with setIntent, so getIntent() still returns
    // the original.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            if (intent.getBooleanExtra("isShowCancelDialog", false)) {
                mPresenter.getCancelAccountContent()
            }
        }
    }


    // The loading dialog shown here is dismissed by submitSuccess or submitFailure once the
    // presenter answers.
    private fun loginByWeChat() {
        showLoadingDialog()
        WechatLoginUtil.newInstance().login(this, object : WechatLoginUtil.LoginResultListener {
            override fun onSuccess(code: String) {
                mPresenter.wxLogin(code)
            }

            override fun onFailure() {
                showToast("登陆失败!")
            }

        })
    }

    private fun bindRecevier() {
        val filter = IntentFilter()
        filter.addAction(AccountCancelReceiver.ACTION_ACCOUNT_CANCEL)
        registerReceiver(accountCancelReceiver, filter)
    }

    override fun accountCancelInfoSuccess(bean: AccountCancelBean) {
        // Only the first entry of the inner content list is shown; if either level is null no
        // dialog appears.
        bean.content?.content?.first()?.let {
            val dialog = AccountCancelDialog.newInstance()
            dialog.title = it.title
            dialog.tips = it.content
            // Server-provided button text wins; otherwise the string resource is used, and the
            // phone number falls back to a fixed value.
            dialog.btnConfirmText = bean.button_content ?: getString(R.string.login_account_cancel_call)
            dialog.onClickListener = (object : StyleOneDialog.OnClickListener {
                override fun onConfirmClick() {
                    SystemUtil.callPhone(this@LoginActivity, bean.phone ?: "4000000000")
                }
            })
            dialog.show(supportFragmentManager)
        }
    }

    // Both the loading page and the dialog are dismissed because either may be showing; an empty
    // message produces no toast.
    override fun submitFailure(msg: String){

        dismissLoadingPage()
        dismissLoadingDialog()
        if (msg.isNotEmpty()) {
            showToast(msg)
        }

    }

    override fun submitSuccess(t: UserMainInfoBean){

        dismissLoadingDialog()

        // The token is saved before user info refresh and navigation, so the next screen already
        // sees the stored login.
        LocalRemark.remark(t.security_key, LocalRemark.KEY_TOKEN)

        //更新数据
        LocalBeanInfo.refreshUserInfo(t)
        // A null or empty phone sends the user to bind one, always with isgotoMain true, and this
        // screen stays open in that branch.
        if (t.user_info.phone.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putBoolean("isgotoMain", true)
            startAct(BindTelActivity::class.java, bundle)
        } else {
            // Analytics login and push setup run only for users who already have a phone number.
            UMMananger.login()
            LocalBeanInfo.initUserPush(this, t)
            if (isgotoMain) {
                showToast("登录成功!")
                this@LoginActivity.startAct(MainActivity::class.java)
                finish()
            } else {
                finish()
            }
        }

    }

    // Every finish, including those from the click listeners and submitSuccess, plays the fade
    // animations.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(accountCancelReceiver)
    }
}
