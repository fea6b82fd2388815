/*
 * Covers app-wide behaviour: the version check and APK download at startup, JPush broadcasts, the
 * H5 screen with its cookie, user agent and JavaScript bridge, HTML rendered in the course page,
 * and the view marks screens send to the backend. The upgrade test publishes a version on the fake
 * backend, and withdrawVersion resets it after each test, so later tests see no newer version.
 * WebView state is read through Robolectric's shadow, which records loaded URLs and data, reloads
 * and registered interfaces, and marks are read back from the backend's records.
 */
package com.jz.jzfq.platform

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.jpush.android.service.JPushMessageReceiver
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.backend
import com.jz.jzfq.AppTestSupport.dialog
import com.jz.jzfq.AppTestSupport.start
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.ui.main.recommend.story.detail.StoryDetailActivity
import com.jz.jzfq.ui.web.H5Activity
import com.jz.jzfq.ui.web.javascript.JavaScriptInterface
import com.jz.jzfq.widget.dialog.DownloadDialog
import com.jz.jzfq.widget.dialog.TipsDialog
import org.junit.After
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** Issue 16: app upgrade and download, push, web pages and their JS bridge, view marks. */
@RunWith(RobolectricTestRunner::class)
class PlatformTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun boot() {
        AppTestSupport.boot()
        LocalRemark.remark("1", "key001")
    }

    /**
     * Publishes version 0, not forced, with an empty body after every test, so the next test's
     * startup finds no newer version.
     */
    @After
    fun withdrawVersion() = backend.publishVersion(0, false, ByteArray(0))

    /**
     * Depth-first collection of every view of the class; a matching ViewGroup is returned without
     * searching its children.
     */
    private fun <T : View> views(root: View, cls: Class<T>): List<T> = when {
        cls.isInstance(root) -> listOf(cls.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), cls) }
        else -> emptyList()
    }

    @Test
    fun forcedUpdateDownloadsTheApkAndHandsItToTheInstaller() {
        // A 2,000,000-byte body, published as version 2 with the forced flag set.
        val apk = ByteArray(2_000_000) { it.toByte() }
        backend.publishVersion(2, true, apk)
        // as Android does before the app runs: okdownload's provider created, the device's shared storage there
        org.robolectric.Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider::class.java, "com.jz.jzfq.com.liulishuo.okdownload")
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().absolutePath)
        val main = start(MainActivity::class.java).get()
        waitUntil("the update dialog") { dialog(main) is TipsDialog }
        val tips = dialog(main)!!
        // A forced update makes the dialog non-cancelable, and the download dialog that follows is
        // non-cancelable too.
        assertFalse(tips.isCancelable)
        // The expected text is the version label the dialog shows for version 2.
        assertTrue(AppTestSupport.texts(tips.requireView()).contains("发现新版本：V1.0.2"))
        tap(tips.requireView().findViewById(R.id.tv_dialog_tips_confirm))
        waitUntil("the download dialog") { dialog(main) is DownloadDialog }
        assertFalse(dialog(main)!!.isCancelable)
        // peekNextStartedActivity does not consume the intent; the wait ends when an intent with
        // the APK MIME type has been started.
        waitUntil("the installer") { shadowOf(app).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" }
        // Progress must already have moved above 0 when the installer is handed the file.
        assertTrue(dialog(main)!!.requireView().findViewById<ProgressBar>(R.id.pb_dialog).progress > 0)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(nm.getNotificationChannel("jz_download") != null) // DownloadNotify showed the progress
        val file = File(com.jz.jzfq.common.config.Constants.downloadDefDir, "jzfq-2.apk")
        // The file is named after the version number and must match the published bytes exactly.
        assertTrue(file.readBytes().contentEquals(apk))
    }

    @Test
    fun noNewerVersionShowsNothing() {
        val main = start(MainActivity::class.java).get()
        waitUntil("the home tab") { AppTestSupport.screen(main).contains("基金定投入门训练营") }
        // Twenty idles with 25 ms sleeps, about half a second, give the version check time to
        // answer before asserting that no dialog appeared.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertNull(dialog(main))
    }

    @Test
    fun pushIsLoggedAndOpensTheRoutedScreen() {
        // Cleared so the log check sees only what this broadcast wrote.
        ShadowLog.clear()
        // setPackage makes the broadcast explicit to this app's receivers.
        app.sendBroadcast(Intent(JPushMessageReceiver.ACTION_NOTIFICATION_RECEIVED).setPackage(app.packageName)
            .putExtra(JPushMessageReceiver.EXTRA_TITLE, "新课上线"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("新课上线") })
        val routes = mapOf("courseDetail" to CourseDetailActivity::class.java, "bookDetail" to ListenDetailActivity::class.java,
            "storyDetail" to StoryDetailActivity::class.java)
        for ((router, screen) in routes) {
            app.sendBroadcast(Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"intent_router\":\"$router\",\"intent_id\":\"101\",\"intent_type\":\"5\"}"))
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, opened.component!!.className)
            val main = start(MainActivity::class.java, opened).get()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            assertEquals("101", next.getStringExtra("intent_id"))
        }
    }

    @Test
    fun webPageGetsTheCookieUserAgentAndBridgeAndHandsPaymentsToTheSystem() {
        // Login supplies the token that must appear in the page's cookie.
        AppTestSupport.login("seed-user")
        val url = backend.baseUrl() + "h5/cancelAccount"
        val h5 = start(H5Activity::class.java, Intent(app, H5Activity::class.java).putExtra("intent_title", "注销账号").putExtra("intent_url", url)).get()
        val web = h5.findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The cookie must hold security_key equal to the stored token.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("security_key=" + LocalRemark.getRemark(LocalRemark.KEY_TOKEN)))
        assertTrue(web.settings.userAgentString.endsWith(" jianzhikj"))
        val bridge = shadowOf(web).getJavascriptInterface("Android") as JavaScriptInterface
        // The call is joined so it has returned before the looper is idled; idling then runs the
        // work it posted, giving exactly one reload.
        thread { bridge.reload() }.join() // window.Android.reload() from the page, on the browser's bridge thread
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(web).reloadInvocations)
        for (pay in listOf("weixin://wap/pay?prepayid=1", "alipays://platformapi/startApp?appId=1")) {
            // true means the WebView does not load the URL itself; it must be handed to the system
            // as ACTION_VIEW with the same URI.
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, pay))
            val sys = shadowOf(h5).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, sys.action)
            assertEquals(pay, sys.dataString)
        }
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode) // no http inside https pages
        // a link in the page: loaded once, by the app with its cookie
        val link = backend.baseUrl() + "h5/userAgreement"
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        listOf(url, link).forEach { shadowOf(web).pushEntryToHistory(it) } // the browser's history of the two pages
        // back to the first page, then a payment started there still opens WeChat
        h5.onBackPressed()
        // With two history entries, back goes to the previous page instead of finishing the
        // screen.
        assertFalse(h5.isFinishing)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, backend.baseUrl() + "h5/privacyAgreement"))
        web.webViewClient.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=2")
        assertEquals("weixin://wap/pay?prepayid=2", shadowOf(h5).nextStartedActivity?.dataString)
        h5.finish()
        // A second H5Activity is started and destroyed at once, so its teardown runs too.
        start(H5Activity::class.java, Intent(app, H5Activity::class.java).putExtra("intent_title", "注销账号").putExtra("intent_url", url)).destroy()
    }

    @Test
    fun coursePageRendersItsHtmlThroughJsoup() {
        val course = start(CourseDetailActivity::class.java, Intent(app, CourseDetailActivity::class.java)
            .putExtra("intent_id", "101").putExtra("intent_type", "5")).get()
        waitUntil("the course intro") {
            // The intro HTML is passed through loadDataWithBaseURL; every WebView in the course
            // page is checked, since the one showing it is not known in advance.
            views(course.window.decorView, WebView::class.java).any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("从零开始认识基金") == true }
        }
        val html = views(course.window.decorView, WebView::class.java).map { shadowOf(it).lastLoadDataWithBaseURL }.first { it != null }!!.data
        // The rendered HTML must carry a viewport meta element.
        assertTrue(html.contains("name=\"viewport\""))
    }

    @Test
    fun screensSendTheirViewMarks() {
        start(CourseDetailActivity::class.java, Intent(app, CourseDetailActivity::class.java)
            .putExtra("intent_id", "103").putExtra("intent_type", "5"))
        waitUntil("the course detail mark") {
            // Each mark is a recorded request read by field name; the course detail mark must
            // carry this path and code, with parm1 holding the course id 103.
            backend.marks().any { it["path"].asString == "api/log/view" && it["code"].asString == "1406" && it["parm1"]?.asString == "103" }
        }
        val main = start(MainActivity::class.java).get()
        waitUntil("the banner") { AppTestSupport.screen(main).contains("基金定投入门训练营") }
        tap(main.findViewById(R.id.tv_recommend_goto_story))
        // Tapping the story entry must send its own mark code before the story list is even
        // checked.
        waitUntil("the story entry mark") { backend.marks().any { it["code"]?.asString == "1405" } }
        val stories = AppTestSupport.startNext(main).get()
        waitUntil("the stories") { AppTestSupport.screen(stories).contains("宝妈的第一笔定投") }
        val title = views(stories.window.decorView, TextView::class.java).first { it.text.toString() == "宝妈的第一笔定投" }
        var item: View = title
        // Climbs from the title to its nearest clickable ancestor, stopping at the top view if
        // there is none.
        while (!item.isClickable && item.parent is View) item = item.parent as View
        tap(item)
        waitUntil("the story recommend mark") {
            // Opening the story must send a recommend mark whose recommend_id is 401.
            backend.marks().any { it["path"].asString == "api/log/recommend" && it["recommend_id"]?.asString == "401" }
        }
    }
}
