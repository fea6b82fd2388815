/*
 * Exercises the account flows against the shared backend, with WeChat login driven through
 * AppTestSupport.login using a code that the backend answers with a known user. Each test then
 * follows what the login, binding or account page asks Android to start. The private helpers
 * opened, next and startNext drain every queued start request, keep only the last one aimed at
 * this app, and either name it or start it with its extras. Because they drain the queue, a test
 * must empty stale starts first, and must keep a result it needs rather than ask twice.
 */
package com.jz.jzfq.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.dialog
import com.jz.jzfq.AppTestSupport.start
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.texts
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.recevier.AccountCancelReceiver
import com.jz.jzfq.ui.login.LoginActivity
import com.jz.jzfq.ui.login.bindtel.BindTelActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.ui.main.mine.about.AboutActivity
import com.jz.jzfq.ui.main.mine.account.AccountActivity
import com.jz.jzfq.ui.web.H5Activity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 7: WeChat login, binding a phone, the account page, account cancellation, forced re-login, about. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun boot() {
        AppTestSupport.boot()
    }

    private fun toast() = AppTestSupport.toast()

    /** What [from] asked to start of this app's pages (WeChat's own page, asked for at login, left aside). */
    private fun opened(from: android.app.Activity): Intent? =
            generateSequence { shadowOf(from).nextStartedActivity }.toList().lastOrNull { it.component?.packageName == app.packageName }

    /**
     * Returns null when nothing of this app's was asked for. Because opened drains the queue, a
     * second call straight after also returns null.
     */
    private fun next(from: android.app.Activity): String? = opened(from)?.component?.className

    /**
     * Fails with a NullPointerException if no page of this app was asked for. The original intent
     * is passed on so the started page reads the extras the app put in.
     */
    @Suppress("UNCHECKED_CAST")
    private fun startNext(from: android.app.Activity) = opened(from)!!.let { start(Class.forName(it.component!!.className) as Class<android.app.Activity>, it) }

    /** WeChat installed; the login button tapped; WeChat's answer handed on as WXEntryActivity hands it on. */
    private fun wechatLogin(code: String): LoginActivity =
            AppTestSupport.login(code).also { login -> waitUntil("the next page") { shadowOf(login).peekNextStartedActivity() != null } }

    /**
     * A java.util.logging handler on the logger named okhttp3.OkHttpClient captures every message
     * logged during login. It is removed in finally, so later tests never add to this list.
     */
    @Test
    fun wechatLoginWithPhoneOpensMain() {
        val logged = mutableListOf<String>()
        val log = object : Handler() {
            override fun publish(r: LogRecord) { logged += r.message }
            override fun flush() {}
            override fun close() {}
        }
        val okhttp = Logger.getLogger("okhttp3.OkHttpClient").apply { addHandler(log) }
        val login = try { wechatLogin("seed-user") } finally { okhttp.removeHandler(log) }
        assertFalse(logged.toString(), logged.any { it.contains("security_key") }) // the token and replies stay out of the log
        // WeChat's answer, with its code, goes to this app alone
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last { it.action == Constants.INTENT_ACTION_WECHAT }.`package`)
        // The phone number and the push alias below are what the backend returns for the seed-user
        // code. They reach the app's local cache and the push SDK through the login reply.
        assertEquals("13800000000", LocalBeanInfo.getUserMainInfo()!!.user_info.phone)
        assertEquals("9001", JPushInterface.alias) // pushes reach this user
        assertEquals(MainActivity::class.java.name, next(login))
        assertTrue(login.isFinishing)
    }

    /**
     * This code logs in a user without a phone, so login leads to BindTelActivity instead of
     * MainActivity. The test walks through the refusals before the successful bind.
     */
    @Test
    fun wechatLoginWithoutPhoneBindsPhoneWithSmsCode() {
        val bind = startNext(wechatLogin("new-user-bind")).get() as BindTelActivity
        val tel = bind.findViewById<EditText>(R.id.edt_bind_tel_tel)
        val send = bind.findViewById<TextView>(R.id.tv_bind_tel_send_msg)
        // With the field empty, the send tap toasts the field's own hint. A five-digit number
        // leaves the button disabled, yet performClick still runs its listener, which refuses the
        // format.
        tap(send)
        assertEquals(tel.hint.toString(), toast())
        tel.setText("12345")
        assertFalse(send.isEnabled)
        tap(send)
        assertEquals("手机号格式不正确,请重新输入", toast())
        tel.setText("13900000001")
        tap(send)
        waitUntil("the code sent") { toast() == "发送成功!" }
        // The countdown text only appears once the send call has answered. Seeing it confirms the
        // button is now counting down from 60 seconds.
        waitUntil("the 60 s countdown") { send.text.startsWith("重新发送(") }
        val code = bind.findViewById<EditText>(R.id.edt_bind_tel_auth_code)
        // Picks a code sure to differ from the one the backend issued. It uses 000000, unless that
        // happens to be the real code, in which case it uses 111111.
        code.setText("000000".takeIf { it != AppTestSupport.backend.smsCode("13900000001") } ?: "111111")
        tap(bind.findViewById(R.id.tv_bind_tel_submit))
        waitUntil("the wrong code refused") { toast() == "验证码错误或已过期" }
        code.setText(AppTestSupport.backend.smsCode("13900000001"))
        tap(bind.findViewById(R.id.tv_bind_tel_submit))
        // The class name is captured inside the wait. next empties the start queue, so a later
        // call would find nothing.
        var page: String? = null
        waitUntil("the phone bound") { next(bind)?.also { page = it } != null }
        assertEquals(MainActivity::class.java.name, page)
        assertEquals("13900000001", LocalBeanInfo.getUserMainInfo()!!.user_info.phone)
    }

    /**
     * Pause, stop and destroy follow the order Android uses when the page is left. Destroying
     * BindTelActivity without a bound phone must leave the app logged out.
     */
    @Test
    fun leavingBindTelWithoutPhoneDropsToken() {
        val bind = startNext(wechatLogin("new-user-leave"))
        bind.pause().stop().destroy()
        assertFalse(LocalRemark.isLogin())
    }

    /**
     * WeChat is never installed in this test, so the WeChat button only toasts. Recreating the
     * page checks that exactly one AccountCancelReceiver stays registered after the old instance
     * is torn down.
     */
    @Test
    fun withoutWechatAndLookAround() {
        val page = start(LoginActivity::class.java)
        page.recreate() // the phone turned: the old page's receiver goes with it
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.broadcastReceiver is AccountCancelReceiver })
        val login = page.get()
        tap(login.findViewById(R.id.cv_login_goto_wxlogin))
        assertEquals("请先安装微信!", toast())
        tap(login.findViewById(R.id.tv_login_goto_main))
        assertEquals(MainActivity::class.java.name, next(login))
        assertTrue(login.isFinishing)
        assertFalse(LocalRemark.isLogin())
    }

    /**
     * A long press on the logo opens a bottom list of environments. Tapping its first row sets
     * RunEnvironmentConfig.environment to 0.
     */
    @Test
    fun longPressLogoSwitchesEnvironmentInDev() {
        val login = start(LoginActivity::class.java).get()
        login.findViewById<View>(R.id.iv_login_logo).performLongClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val list = dialog(login)!!.requireView().findViewById<RecyclerView>(R.id.rlv_dialog_bottom_list)
        assertTrue(texts(dialog(login)!!.requireView()).containsAll(listOf("请选择环境", "测试环境", "线上环境", "开发环境")))
        // A second backend on a free port serves as the test host. Its URL is put in
        // jzfq.host.test before the switch, so the app's calls after the switch go to it.
        val testHost = BackendServer.start(0)
        System.setProperty("jzfq.host.test", testHost.baseUrl())
        try {
            tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
            assertEquals(0, RunEnvironmentConfig.environment)
            // the next page's calls go to the test host
            start(ListenDetailActivity::class.java, Intent().putExtra("intent_id", "201").putExtra("intent_type", "1"))
            // The view mark is polled from testHost, not from the shared backend. Seeing code 1407
            // there proves the switch reached the app's HTTP calls.
            waitUntil("the view mark at the test host") { testHost.marks().any { it["code"]?.asString == "1407" } }
        } finally {
            // The environment is put back to 2 and the extra server stopped in finally, even when
            // an assertion failed. Later tests therefore never inherit the switch.
            RunEnvironmentConfig.environment = 2
            testHost.stop()
        }
    }

    /**
     * Logout is checked through local state alone: the token is gone, the cached user info is
     * null, and the page is finishing.
     */
    @Test
    fun accountPageShowsUserChangesPhoneAndLogsOut() {
        startNext(wechatLogin("seed-user"))
        val account = start(AccountActivity::class.java).get()
        assertTrue(texts(account.findViewById(R.id.tv_account_tel)).contains("13800000000"))
        assertEquals(listOf("小理"), texts(account.findViewById(R.id.tv_account_wechat)))
        // Changing the phone number reuses BindTelActivity, the same page a new user binds
        // through.
        tap(account.findViewById(R.id.rly_account_reset_tel))
        assertEquals(BindTelActivity::class.java.name, next(account))
        tap(account.findViewById(R.id.tv_account_logout))
        assertFalse(LocalRemark.isLogin())
        assertNull(LocalBeanInfo.getUserMainInfo())
        assertTrue(account.isFinishing)
    }

    /**
     * The cancellation itself happens in an H5 page, so the test performs it at the backend with
     * the stored token. Resuming MainActivity afterwards is what leads the app to the login page,
     * with isShowCancelDialog set and the token cleared.
     */
    @Test
    fun cancelledAccountIsSentToLoginWithNotice() {
        startNext(wechatLogin("new-user-cancel"))
        val main = start(MainActivity::class.java)
        val account = start(AccountActivity::class.java).get()
        // Empties the start requests left over from login and MainActivity. Afterwards, opened
        // sees only what the cancel tap asks for.
        while (shadowOf(account).nextStartedActivity != null) Unit
        tap(account.findViewById(R.id.rly_account_cancel))
        var h5: Intent? = null
        waitUntil("the cancel page") { opened(account)?.also { h5 = it } != null }
        assertEquals(H5Activity::class.java.name, h5!!.component!!.className)
        assertTrue(h5!!.getStringExtra("intent_url")!!.endsWith("h5/cancelAccount"))
        AppTestSupport.backend.cancelAccount(LocalRemark.getRemark(LocalRemark.KEY_TOKEN))
        main.pause().resume()
        waitUntil("the login page") { shadowOf(app).peekNextStartedActivity()?.getBooleanExtra("isShowCancelDialog", false) == true }
        assertFalse(LocalRemark.isLogin())
        // LoginActivity is started with the exact intent the app sent. That way it reads
        // isShowCancelDialog and shows the notice checked below.
        val login = start(LoginActivity::class.java, shadowOf(app).nextStartedActivity).get()
        waitUntil("the cancel notice") { dialog(login) != null }
        val shown = texts(dialog(login)!!.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("账号注销后无法恢复", "已购课程、笔记与学习记录将被清除。", "申请注销")))
    }

    /**
     * A token the backend does not know makes the SMS call fail as unauthorised. The app then
     * clears the token and asks for LoginActivity, from whichever page made the call.
     */
    @Test
    fun unknownTokenForcesLogin() {
        LocalRemark.remark("not-a-session", LocalRemark.KEY_TOKEN)
        val bind = start(BindTelActivity::class.java, Intent().putExtra("isgotoMain", false)).get()
        bind.findViewById<EditText>(R.id.edt_bind_tel_tel).setText("13900000002")
        tap(bind.findViewById(R.id.tv_bind_tel_send_msg))
        waitUntil("the login page") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(LocalRemark.isLogin())
    }

    @Test
    fun aboutShowsVersionAndOpensAgreements() {
        val about = start(AboutActivity::class.java).get()
        assertTrue(texts(about.findViewById(R.id.tv_about_version))[0].startsWith("当前版本："))
        // Each agreement link must open H5Activity with the configured URL. That URL is then
        // fetched over the network and must serve a page carrying the expected title.
        for ((id, url) in listOf(R.id.tv_about_goto_privacy_agreement to RunEnvironmentConfig.h5PrivacyAgreement,
                R.id.tv_about_goto_user_agreement to RunEnvironmentConfig.h5UserAgreement)) {
            tap(about.findViewById(id))
            val h5 = shadowOf(about).nextStartedActivity
            assertEquals(H5Activity::class.java.name, h5.component!!.className)
            assertEquals(url, h5.getStringExtra("intent_url"))
            assertTrue(java.net.URL(url).readText().contains(if (id == R.id.tv_about_goto_user_agreement) "用户服务协议" else "隐私政策"))
        }
    }
}
