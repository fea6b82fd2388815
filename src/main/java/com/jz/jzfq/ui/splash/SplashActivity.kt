/*
 * Launch screen that makes startup wait on privacy consent and then hands off to MainActivity.
 * When no consent flag is stored, a PrivacyAgreementDialog is shown: confirming runs initActivity
 * and then stores the flag, and cancelling closes the screen. initActivity starts third-party SDKs
 * outside the dev environment, sets the default loading-page adapter and the player log level, and
 * fades the root layout in. It then starts a countdown of 3 whose completion opens MainActivity.
 * The countdown is the only state shared with onDestroy, which cancels it if it was ever created.
 */
package com.jz.jzfq.ui.splash

import android.text.TextUtils
import android.view.animation.AlphaAnimation
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.extension.startH5Act
import com.jz.jzfq.thirdsdk.BuglyManager
import com.jz.jzfq.thirdsdk.UmengManager
import com.jz.jzfq.ui.adapter.GlobalAdapter
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.widget.dialog.PrivacyAgreementDialog
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.melrenia.des.extension.startAct
import com.melrenia.des.utils.LogUtil
import com.melrenia.des.utils.RxCountDownUtils
import com.melrenia.des.views.loaderview.Gloading
import kotlinx.android.synthetic.main.activity_splash.*
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class SplashActivity : BaseActivity<SplashPresenter>(), SplashView {
    /**
     * Created only in initActivity, so it stays uninitialized if the user never confirms the
     * dialog; onDestroy relies on this.
     */
    private lateinit var rxCountDownUtils:RxCountDownUtils

    override fun loadPresenter(): SplashPresenter {
        return SplashPresenter(this)
    }

    override fun initViewAndData() {
        //浸入式状态栏处理

        ImmersionBar.with(this).apply {
            hideStatusBar()
            init()
        }
        // An empty stored value means consent was never given, so the dialog decides whether
        // startup continues at all.
        if(TextUtils.isEmpty(LocalRemark.getRemark(LocalRemark.KEY_IS_AGREE_PRIVACY))){
            val privacyDialog = PrivacyAgreementDialog.newInstance()
            privacyDialog.onConfirmClick = {
                initActivity()
                LocalRemark.remark("1",LocalRemark.KEY_IS_AGREE_PRIVACY)
            }
            privacyDialog.onCancelClick = {
                finish()
            }
            privacyDialog.onAgreementClick = {
                startH5Act("《用户服务协议》", RunEnvironmentConfig.h5UserAgreement)
            }
            privacyDialog.onPrivacyClick = {
                startH5Act("《隐私政策》", RunEnvironmentConfig.h5PrivacyAgreement)
            }
            privacyDialog.show(supportFragmentManager)
        }else{
            initActivity()
        }
    }



    private fun initSdk(){
        // Analytics and crash reporting are skipped in the dev environment.
        if(!RunEnvironmentConfig.isDevEnvironment()){
            UmengManager.initUM(this)
            BuglyManager.initBugly(this)
        }
    }
    private fun initActivity() {
        LogUtil.v("cjr","initActivity")
        initSdk()
        initLoadingPage()
        initPlayerSetting()
        rxCountDownUtils = RxCountDownUtils()
        // Fades the root from 20% to full opacity over 800 ms while the countdown runs.
        val alphaAnimation = AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.duration = 800
        rly_launcher_root.startAnimation(alphaAnimation)
        rxCountDownUtils.countdown(3, object:
            RxCountDownUtils.RxCountdownFinishedListener {
            override fun onFinished() {
                this@SplashActivity.startAct(MainActivity::class.java)
                finish()
            }

            override fun onExecute(aLong: Long) {
            }

        })
    }

    private fun initPlayerSetting() {
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT)

    }

    private fun initLoadingPage(){
        Gloading.initDefault(GlobalAdapter())
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onBackPressed() {
        //启动页屏蔽返回键
    }

    override fun onDestroy() {
        // Guards the lateinit read: if the privacy dialog was cancelled, initActivity never ran
        // and reading the field would throw.
        if(::rxCountDownUtils.isInitialized)
            rxCountDownUtils.cancel()
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.activity_splash
    }
}
