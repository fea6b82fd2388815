package com.jz.jzfq

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import org.junit.Assert.fail
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.player.NotifyManager
import com.jz.jzfq.service.MusicService
import io.reactivex.disposables.Disposable
import com.jz.jzfq.ui.login.LoginActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.wxapi.WXEntryActivity
import com.jz.jzfq.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import org.robolectric.android.controller.ActivityController

/**
 * What the tests and the start command share: the backend stand-in on a free local port with the app's
 * dev host pointed at it, activities started as Android starts them, waiting on the main looper, and what a screen shows.
 */
object AppTestSupport {
    /**
     * This is started on a free port (0) when first touched, and the dev-host property is set
     * then. boot touches it first, so the app's calls reach it.
     */
    val backend: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("jzfq.host.dev", it.baseUrl()) }
    }

    /**
     * Test n moves the clock n hours ahead: 1 h, then 2 h, 3 h. Each test's clock therefore lies
     * beyond every earlier one's.
     */
    private var boots = 0L

    /**
     * Before each test: the backend; the device clock later than in any test before (the app keeps times in
     * statics, such as its double-click guard, and Robolectric starts each test's clock anew); and the binding to
     * MusicService answered as Android answers it.
     */
    fun boot() {
        backend
        ShadowSystemClock.advanceBy(Duration.ofHours(++boots))
        val app = RuntimeEnvironment.getApplication()
        val music = Robolectric.buildService(MusicService::class.java).create().get()
        // A bind by the app to MusicService gets this service's own binder back.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), music.onBind(Intent()))
    }

    /**
     * A new process for the player: its singletons hold nothing of an earlier test's app, and that app's progress
     * poll ends with it (a poll whose hand-off to the main looper was dropped between tests would never deliver again).
     */
    fun newPlayerProcess() {
        // Receivers are unhooked from the old app before its player state is cleared. The poll's
        // disposable is private, so reflection reaches it, and null means no poll is running.
        NotifyManager.getInstance().unbindRecevicer(RuntimeEnvironment.getApplication())
        AudioPlayerManager.instance.curBean = null
        AudioPlayerManager.instance.listeners.clear()
        (AudioPlayerManager::class.java.getDeclaredField("playerDisposables").apply { isAccessible = true }
            .get(AudioPlayerManager.instance) as Disposable?)?.dispose()
    }

    /**
     * Each round advances device time 20 ms on the main looper and real time 20 ms by sleeping.
     * cond is checked before the deadline, so a condition that turns true on the last round still
     * passes. The limit is timeoutMs of real time, 15 s by default.
     */
    fun waitUntil(what: String, timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))  // the device's time passes as one waits
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** Logged in as [user], the app started (MainActivity binds the player service and listens for calls). */
    fun begin(user: String = "seed-user") {
        login(user)
        start(MainActivity::class.java)
    }

    /** The screen of [cls] the app asked Android to start, started as Android would (earlier starts skipped). */
    fun <T : Activity> opened(cls: Class<T>): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitUntil("${cls.simpleName} started") {
            // Started intents are drained until one for cls appears. Those before it are consumed,
            // and the matched intent carries its extras into the started page.
            generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { next = it } != null
        }
        return start(cls, next).get()
    }

    /** A tap on item [index] of the list [list] in the dialog shown last, laid out as on a phone. */
    fun pickInDialog(activity: FragmentActivity, list: Int, index: Int) {
        val rv = dialog(activity)!!.requireView().findViewById<RecyclerView>(list)
        // Until it is measured and laid out, the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000)
        rv.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /** [view] laid out as on a phone, 1080 wide and [height] tall; returns it. */
    fun <T : View> layOut(view: T, height: Int = 20000): T {
        // measure(0, 0) is UNSPECIFIED both ways, so children take the size they want. layout then
        // fixes the width at 1080.
        view.measure(0, 0); view.layout(0, 0, 1080, height)
        return view
    }

    /** Starts the activity that [from] asked Android to start next, as Android would. */
    fun startNext(from: Activity): ActivityController<Activity> {
        // This consumes the next started intent and fails when there is none.
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** A tap as a person makes it: on a shown view, a second after whatever came before (the app guards against double taps). */
    fun tap(view: View) {
        if (!view.isShown) fail("$view is not shown")
        // The clock goes one second ahead first so the app's double-tap guard lets this tap
        // through. idle then runs whatever the click posted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The newest DialogFragment the activity holds, or null when there is none.
     */
    fun dialog(activity: FragmentActivity): DialogFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> {
        // Hidden views and everything under them give nothing. Blank texts are dropped, and other
        // leaf views add nothing.
        if (!view.isShown) return emptyList()
        if (view is TextView) return listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    fun screen(activity: Activity): String = texts(activity.window.decorView).joinToString(" | ")

    /**
     * Logs in through LoginActivity as a person does with WeChat: WeChat is installed, the WeChat button is tapped,
     * and WeChat answers with [code] to WXEntryActivity, which hands it on to WechatLoginUtil.
     */
    fun login(code: String): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        // A package named com.tencent.mm carrying WeChat's certificate makes the SDK treat WeChat
        // as installed. Without it, the login button only shows the install-WeChat toast.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
        })
        val login = start(LoginActivity::class.java).get()
        tap(login.findViewById(R.id.cv_login_goto_wxlogin))
        // errCode 0 is success. code is what the backend receives as the WeChat code; the tests
        // pass names such as "seed-user".
        weChatSends(SendAuth.Resp().apply { errCode = 0; this.code = code }, WXEntryActivity::class.java)
        waitUntil("the login") { LocalRemark.isLogin() }
        return login
    }

    /** Logs in as a new user for [code]; what the login screen started next (BindTelActivity) is left aside. */
    fun loginNewUser(code: String) {
        login(code)
        // Every started intent is drained so later checks see only new starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }

    /** The text of the last toast (the app styles its toasts with a view of its own). */
    fun toast(): String? = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { textOf(it) }

    /**
     * Returns the first text found depth-first in the toast's view.
     */
    private fun textOf(v: View): String? = when (v) {
        is TextView -> v.text?.toString()
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { textOf(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** A paid course: an order placed through the app's own service, marked paid at the stand-in as billing would. */
    fun own(course: Int) {
        // blockingFirst waits on the test thread for the order number. markPaid then completes the
        // order at the backend without any payment.
        val order = Http.httpUserService.submitOrder(hashMapOf("product_type" to "5", "product_id" to course.toString(), "pay_type" to 4))
            .blockingFirst().data.order_no
        backend.markPaid(order)
    }

    /** WeChat's answer to the pay request, sent to WXPayEntryActivity the way WeChat sends it. */
    fun weChatAnswers(errCode: Int) = weChatSends(PayResp().apply { this.errCode = errCode }, WXPayEntryActivity::class.java)

    /** WeChat's answer [resp] sent to this app's [entry] page the way WeChat sends it, and that page started. */
    private fun weChatSends(resp: BaseResp, entry: Class<out Activity>) {
        val app = RuntimeEnvironment.getApplication()
        // The bundle the entry page reads holds the response fields plus the token key, which is
        // also set on the message below.
        val bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = entry.name; this.bundle = bundle
            content = "weixin://sendresp?appid=wx-stand-in"; token = "com.tencent.mm.openapi.token"
        })
        // send only asks Android to start the entry page. That start is picked out and performed
        // here, and idle then runs what the page sends on.
        start(entry, generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == entry.name })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The network gone: the app's calls in [block] find no server (its dev host points at a closed port). */
    fun offline(block: () -> Unit) {
        // A server that is started and stopped at once leaves a port nothing listens on.
        // resetServices makes the app rebuild its clients for the new host. finally restores the
        // backend even when block throws.
        System.setProperty("jzfq.host.dev", BackendServer.start(0).also { it.stop() }.baseUrl()); Http.resetServices()
        try { block() } finally { System.setProperty("jzfq.host.dev", backend.baseUrl()); Http.resetServices() }
    }

    /** WeChat's public signing certificate, which the WeChat SDK looks for in the installed WeChat app. */
    private const val WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
}
