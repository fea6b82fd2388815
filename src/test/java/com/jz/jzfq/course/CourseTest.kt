/*
 * Covers the course detail screen against the shared backend. A new user logs in, and
 * CourseDetailActivity is started with the extras the home tab uses. The bought state decides
 * whether UnPurchasedFragment or PurchasedFragment fills fly_course_detail, and the tests read
 * whichever is there. Helpers reach the catalogue by setting that fragment's pager to page 1,
 * click task rows through the adapter's callback, and lay out both nested lists so row views
 * exist. Ownership and listening progress are set up through the app's own HTTP services before
 * the screen opens. Buying, by contrast, goes through the pay dialog and a WeChat answer.
 */
package com.jz.jzfq.course

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.screen
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.course.catalog.CatalogFragment
import com.jz.jzfq.ui.course.purchased.PurchasedFragment
import com.jz.jzfq.ui.course.unpurchased.UnPurchasedFragment
import com.jz.jzfq.ui.note.NoteListFragment
import com.jz.jzfq.widget.dialog.AddClassDialog
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.dialog.StudySettingDialog
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 10: course detail, buying, catalogue, chapters, continue, study mode, class QR, share, student notes. */
@RunWith(RobolectricTestRunner::class)
class CourseTest {
    @Before
    fun boot() = AppTestSupport.boot()

    /**
     * Uses loginNewUser, which drains the start request left by login. Start checks later in a
     * test therefore see only what the course screens ask for.
     */
    private fun login(code: String) = AppTestSupport.loginNewUser(code)

    private fun toast() = AppTestSupport.toast()

    private val app get() = RuntimeEnvironment.getApplication()

    /** CourseDetailActivity as the home tab starts it (intent_id / intent_type), once camp/info answered. */
    private fun detail(id: Int): CourseDetailActivity {
        val a = AppTestSupport.start(CourseDetailActivity::class.java, Intent(app, CourseDetailActivity::class.java)
            .putExtra("intent_id", id.toString()).putExtra("intent_type", "5")).get()
        // bean is set when camp/info answers. Every caller reads it, so the helper returns only
        // after that.
        waitUntil("camp/info") { a.bean != null }
        return a
    }

    private fun page(a: CourseDetailActivity): Fragment = a.supportFragmentManager.findFragmentById(R.id.fly_course_detail)!!

    /** The catalogue tab, selected as a person selects it, once financingStage answered. */
    private fun catalog(a: CourseDetailActivity): CatalogFragment {
        val p = page(a)
        // Page 1 of either pager is the catalogue. The pager's id depends on which fragment the
        // bought state put in place.
        p.requireView().findViewById<ViewPager>(if (p is UnPurchasedFragment) R.id.vp_unpurchased else R.id.vp_purchased).currentItem = 1
        // The catalogue is a child fragment of the page fragment, not of the activity. Its bean
        // stays null until financingStage answers.
        val c = p.childFragmentManager.fragments.filterIsInstance<CatalogFragment>().first()
        waitUntil("the catalogue") { c.bean != null }
        return c
    }

    /** A tap on a task row of the catalogue (a second after the last tap: the app guards double taps). */
    private fun clickTask(c: CatalogFragment, stage: Int, task: Int, view: Int = R.id.lly_item_status) {
        // Does for a callback what tap does for a view. It moves the clock a second so the
        // double-tap guard accepts the click, then idles the looper to run what the click posted.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        c.catalogMainListAdapter.callback.onClick(stage, task, view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row of task [task] in stage [stage], with the catalogue laid out as on a phone. */
    private fun row(c: CatalogFragment, stage: Int, task: Int): View {
        // The outer list has one row per stage, and each row holds an inner list of tasks. View
        // holders only exist after layout. For example, row(c, 0, 1) is the second task of the
        // first stage.
        val rv = AppTestSupport.layOut(c.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_catalog))
        return rv.findViewHolderForAdapterPosition(stage)!!.itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_item_child)
            .findViewHolderForAdapterPosition(task)!!.itemView
    }

    /** Audio or video progress of a task, sent as the players send it. */
    private fun listened(course: Int, task: Int, schedule: Double) = Http.httpMainService.logPlayProgress(hashMapOf("book_id" to task,
        "product_type" to 5, "product_id" to course, "len" to 30, "schedule" to schedule, "position" to 60)).blockingFirst()

    private fun own(course: Int) = AppTestSupport.own(course)

    /** Buys [course] with WeChat Pay from the detail screen; returns the order number WeChat was asked to pay. */
    private fun payWithWeChat(a: CourseDetailActivity): String {
        // WeChat as installed (login() put it there) names its pay entry in its metadata, which the SDK looks up
        val pm = app.packageManager
        // The existing WeChat entry is read back for its signatures. The package is then
        // reinstalled with them plus the pay metadata, so the SDK's signature check still passes
        // on the replaced package.
        val wechat = pm.getPackageInfo("com.tencent.mm", android.content.pm.PackageManager.GET_SIGNATURES)
        shadowOf(pm).installPackage(android.content.pm.PackageInfo().apply {
            packageName = wechat.packageName; signatures = wechat.signatures
            applicationInfo = android.content.pm.ApplicationInfo().apply {
                packageName = wechat.packageName
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI") }
            }
        })
        tap(a.findViewById(R.id.tv_unpurchased_goto_buy))
        // The pay dialog belongs to the page fragment's child manager. AppTestSupport.dialog,
        // which looks at the activity's fragments, would not find it.
        val pay = page(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        tap(pay.requireView().findViewById(R.id.tv_pay_wechat))
        var prepay: String? = null
        waitUntil("the pay request to WeChat") {
            // The pay request may be queued on the activity or on the application, so both queues
            // are drained. The search stops at the first intent that carries a prepay id.
            prepay = generateSequence { shadowOf(a).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
                .mapNotNull { it.getStringExtra("_wxapi_payreq_prepayid") }.firstOrNull()
            prepay != null
        }
        // The order number is the prepay id without its prefix. For example, prepay_123 gives 123,
        // the form markPaid takes.
        return prepay!!.removePrefix("prepay_")
    }

    private fun weChatAnswers(errCode: Int) = AppTestSupport.weChatAnswers(errCode)

    /**
     * Without a purchase the page is UnPurchasedFragment. The price label, the stage names and
     * is_buy 0 all come from the backend's answer for course 101.
     */
    @Test
    fun notBoughtShowsIntroCatalogueNotesAndTrialBadge() {
        login("c-unbought")
        val a = detail(101)
        val p = page(a) as UnPurchasedFragment
        waitUntil("the free-trial badge") { p.isShowTabFreeBadge }
        val s = screen(a)
        assertTrue(s, s.contains("基金定投入门训练营") && s.contains("立即抢购 ¥99.0") && s.contains("课程列表") && s.contains("学员成果"))
        val c = catalog(a)
        assertEquals(0, c.bean!!.is_buy)
        assertEquals(listOf("第一阶段 认识基金", "第二阶段 定投实战"), c.list.map { it.stage_info.name })
        // Page 2 of the unbought pager holds the students' notes list.
        p.requireView().findViewById<ViewPager>(R.id.vp_unpurchased).currentItem = 2
        val notes = p.childFragmentManager.fragments.filterIsInstance<NoteListFragment>().single()
        val list = notes.requireView().findViewById<com.jz.jzfq.widget.view.TrendListView>(R.id.rlv_play_all)
        waitUntil("the student notes of the course") { list.list.any { it.detail == "原来基金就是集合理财，懂了！" } }
    }

    @Test
    fun catalogueLocksPaidTasksOpensFreeOnesAndAsksToLogIn() {
        // The first catalogue is opened logged out, so tapping even the free first task asks for
        // LoginActivity. After login, the second task shows a lock and only toasts, while the
        // first opens TextPageActivity as free.
        var c = catalog(detail(101))
        clickTask(c, 0, 0)
        assertEquals("com.jz.jzfq.ui.login.LoginActivity", shadowOf(c.requireActivity()).nextStartedActivity.component!!.className)
        login("c-catalogue")
        c = catalog(detail(101))
        assertTrue(row(c, 0, 1).findViewById<View>(R.id.iv_item_islock).isShown)
        clickTask(c, 0, 1)
        assertEquals("您还没购买哦", toast())
        clickTask(c, 0, 0)
        val text = shadowOf(c.requireActivity()).nextStartedActivity
        assertEquals("com.jz.jzfq.ui.textpage.TextPageActivity", text.component!!.className)
        assertEquals("50111", text.getStringExtra("chapter_id"))
        assertEquals(1, text.getIntExtra("is_free", 0))
    }

    /**
     * errCode -2 is the WeChat SDK's user-cancel code. The app toasts the failure, and both the
     * page and is_buy stay unbought.
     */
    @Test
    fun unpaidStaysLocked() {
        login("c-unpaid")
        val a = detail(102)
        payWithWeChat(a)
        weChatAnswers(-2)
        assertEquals("支付失败!", toast())
        assertTrue(page(a) is UnPurchasedFragment)
        assertEquals(0, catalog(a).bean!!.is_buy)
    }

    @Test
    fun paidUnlocksAndShowsTheClassQrWhichSaves() {
        login("c-paid")
        val a = detail(102)
        // The order is marked paid before WeChat answers 0. When the app checks the order, it
        // finds the course bought, swaps in PurchasedFragment and shows the class QR.
        AppTestSupport.backend.markPaid(payWithWeChat(a))
        weChatAnswers(0)
        waitUntil("the bought layout") { page(a) is PurchasedFragment }
        waitUntil("the class QR dialog") { AppTestSupport.dialog(a) is AddClassDialog }
        val qr = AppTestSupport.dialog(a) as AddClassDialog
        assertEquals("https://static.example.com/jzfq/kf102.png", qr.qrcode)
        tap(qr.requireView().findViewById(R.id.tv_add_class_save))
        // Saving the QR toasts where it was saved, then asks to open WeChat by its weixin: scheme.
        assertTrue(toast()!!.startsWith("已保存到"))
        assertEquals("weixin://", shadowOf(a).nextStartedActivity.data.toString())
    }

    @Test
    fun boughtOpensCatalogueAndContinueOpensTheLearningTask() {
        login("c-continue")
        own(103)
        // Task 10311 is logged as heard to the end and 10312 as heard halfway, both before the
        // screen opens. A bought course opens with its pager on the catalogue.
        listened(103, 10311, 1.0); listened(103, 10312, 0.5)
        val a = detail(103)
        val p = page(a) as PurchasedFragment
        assertEquals(1, p.requireView().findViewById<ViewPager>(R.id.vp_purchased).currentItem)
        val c = catalog(a)
        // heard to its end: 复习; left halfway, the last one studied: 上次学到
        assertTrue(AppTestSupport.texts(row(c, 0, 0)).contains("复习") && !row(c, 0, 0).findViewById<View>(R.id.tv_item_last_study).isShown)
        assertTrue(row(c, 0, 1).findViewById<View>(R.id.tv_item_last_study).isShown)
        // Tapping the half-heard task opens VideoActivity on it. The continue button opens the
        // task the backend reports under learning.
        clickTask(c, 0, 1)
        val video = shadowOf(a).nextStartedActivity
        assertEquals("com.jz.jzfq.ui.play.VideoActivity", video.component!!.className)
        assertEquals("10312", video.getStringExtra("intent_book_id"))
        tap(a.findViewById(R.id.tv_purchase_goto_study))
        val next = shadowOf(a).nextStartedActivity
        assertEquals("com.jz.jzfq.ui.play.VideoActivity", next.component!!.className)
        assertEquals(c.bean!!.learning!!.task_id.toString(), next.getStringExtra("intent_book_id"))
    }

    @Test
    fun liveTaskOpensItsLinkAndItsHomeworkInH5() {
        login("c-live")
        own(103)
        val c = catalog(detail(103))
        // Stage 1, task 1 is a live task. Its row opens the live link in H5Activity, and its
        // homework view opens the same link with a work suffix.
        clickTask(c, 1, 1)
        val live = shadowOf(c.requireActivity()).nextStartedActivity
        assertEquals("com.jz.jzfq.ui.web.H5Activity", live.component!!.className)
        assertEquals("https://static.example.com/jzfq/live/10322", live.getStringExtra("intent_url"))
        clickTask(c, 1, 1, R.id.tv_item_homework)
        assertEquals("https://static.example.com/jzfq/live/10322/work", shadowOf(c.requireActivity()).nextStartedActivity.getStringExtra("intent_url"))
    }

    @Test
    fun beforeTheCampOpensTasksStayLockedAndContinueSaysWhen() {
        // Course 102 is owned but its camp has not opened yet. Task taps toast a lock notice, and
        // continue toasts the unlock date.
        login("c-early")
        own(102)
        val a = detail(102)
        clickTask(catalog(a), 0, 0)
        assertEquals("还未解锁,您可以先阅读已解锁的章节", toast())
        tap(a.findViewById(R.id.tv_purchase_goto_study))
        assertEquals("该课程解锁日期为2099-01-01，到时候会有消息提醒您学习哦~", toast())
    }

    @Test
    fun studyModeIsSentAndKept() {
        login("c-mode")
        own(103)
        var a = detail(103)
        // The study mode starts at 2. After the switch it must read 1, both at the backend and on
        // a newly opened detail screen.
        assertEquals(2, a.bean!!.study_status)
        tap(a.findViewById(R.id.tv_purchase_setting))
        val d = page(a).childFragmentManager.fragments.filterIsInstance<StudySettingDialog>().lastOrNull()
            ?: AppTestSupport.dialog(a) as StudySettingDialog
        val box = d.requireView().findViewById<View>(R.id.cb_dialog_study_setting_mode)
        box.isPressed = true // a finger on the switch (the dialog only takes pressed changes)
        tap(box)
        // The new mode is sent in the background. The wait polls the backend through the app's own
        // service until it reports 1.
        waitUntil("the new mode at the stand-in") {
            Http.httpMainService.getCourseDetail(hashMapOf("product_type" to "5", "product_id" to "103")).blockingFirst().data.study_status == 1
        }
        a = detail(103)
        assertEquals(1, a.bean!!.study_status)
    }

    @Test
    fun shareCopiesTheCourseLink() {
        // No login is needed here. Copying the link puts the course's share URL on the clipboard
        // and toasts a confirmation.
        val a = detail(101)
        tap(a.findViewById(R.id.iv_course_detail_share))
        val share = AppTestSupport.dialog(a) as ShareDialog
        tap(share.requireView().findViewById(R.id.tv_share_copy_link))
        val clip = app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("https://static.example.com/jzfq/share/course/101", clip.getItemAt(0).text.toString())
        assertEquals("已复制到粘贴板", toast())
    }
}
