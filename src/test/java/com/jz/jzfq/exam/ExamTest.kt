/*
 * Exercises the exam, homework and certificate flows end to end under Robolectric, driving real
 * activities against the backend that AppTestSupport boots before each test. Each test logs in
 * under its own code, and all but the locked test buy course 101 first. A test then reaches a
 * screen through catalog() or by starting the activity directly, and follows every tap into the
 * next activity with startNext. Questions must be loaded through questions() before answer() can
 * find their rows, and submitted() both taps submit and returns the analysis screen once its
 * result has arrived.
 */
package com.jz.jzfq.exam

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.layOut
import com.jz.jzfq.AppTestSupport.screen
import com.jz.jzfq.AppTestSupport.startNext
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.course.catalog.CatalogFragment
import com.jz.jzfq.ui.course.purchased.cert.CertActivity
import com.jz.jzfq.ui.test.TestListActivity
import com.jz.jzfq.ui.test.analyze.AnalyzeActivity
import com.jz.jzfq.ui.textpage.TextPageActivity
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.dialog.TranscriptDialog
import com.jz.jzfq.widget.view.TestListView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 13: final exam, chapter homework, certificate. */
@RunWith(RobolectricTestRunner::class)
class ExamTest {
    /**
     * Runs before every test, so each one starts from the state AppTestSupport.boot() sets up
     * rather than from the previous test's screens.
     */
    @Before
    fun boot() = AppTestSupport.boot()

    private fun login(code: String) = AppTestSupport.loginNewUser(code)

    private fun toast() = AppTestSupport.toast()

    private fun own(course: Int) = AppTestSupport.own(course)

    /** The catalogue of a course's detail screen, as the home tab opens it. */
    private fun catalog(course: Int): CatalogFragment {
        // Intent type "5" and the course id as a string are the extras CourseDetailActivity is
        // started with here; get() hands back the created activity so its fragments can be read.
        val a = AppTestSupport.start(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("intent_id", course.toString()).putExtra("intent_type", "5")).get()
        // The detail screen picks its purchased or unpurchased fragment only after the course info
        // arrives, so the fragment lookup below must wait for bean.
        waitUntil("camp/info") { a.bean != null }
        val p = a.supportFragmentManager.findFragmentById(R.id.fly_course_detail)!!
        // The pager's id depends on which fragment was chosen; page 1 is set so that the catalogue
        // fragment is created and appears among the child fragments.
        p.requireView().findViewById<ViewPager>(if (p is com.jz.jzfq.ui.course.unpurchased.UnPurchasedFragment) R.id.vp_unpurchased else R.id.vp_purchased).currentItem = 1
        // first() throws if the catalogue fragment was not created by the page switch above.
        val c = p.childFragmentManager.fragments.filterIsInstance<CatalogFragment>().first()
        // Both conditions are needed: the footer holding the exam and certificate entries is added
        // only after the catalogue data has loaded.
        waitUntil("the catalogue footer") { c.bean != null && c.catalogMainListAdapter.footerLayoutCount > 0 }
        return c
    }

    /** A view of the catalogue's footer, with the list laid out as on a phone. */
    private fun footer(c: CatalogFragment, id: Int): android.view.View {
        // Without a measure and layout pass the footer has no size, and a tap on it would do
        // nothing.
        layOut(c.requireView().findViewById<RecyclerView>(R.id.rlv_catalog))
        return c.catalogMainListAdapter.footerLayout!!.findViewById(id)
    }

    /** Answers question [i] of the list as a person does: taps option [choice], or types [text]. */
    private fun answer(list: TestListView, i: Int, choice: Int = -1, text: String = "") {
        layOut(list)
        // Question i sits at adapter position i + 1 because the adapter puts one row before the
        // questions; the row exists only after layOut above.
        val row = list.findViewHolderForAdapterPosition(i + 1)!!.itemView
        if (choice >= 0) {
            // Each question's options are a nested list that has to be laid out on its own, with
            // 2000 passed to layOut, before its view holders can be found.
            val options = layOut(row.findViewById<RecyclerView>(R.id.rlv_item_answer), 2000)
            tap(options.findViewHolderForAdapterPosition(choice)!!.itemView)
        } else row.findViewById<EditText>(R.id.edt_item_answer).setText(text)
    }

    private fun questions(t: TestListActivity): TestListView {
        val list = t.findViewById<TestListView>(R.id.rlv_test_list)
        // Rows are looked up through the adapter, so answer() would fail on an empty list; this
        // wait must come before any answer.
        waitUntil("the questions") { list.list.isNotEmpty() }
        return list
    }

    private fun submitted(t: TestListActivity): AnalyzeActivity {
        tap(t.findViewById(R.id.tv_test_list_submit))
        // Submitting posts to the backend first, so the next activity starts only after the reply;
        // peek leaves it queued for startNext to take.
        waitUntil("the submission") { shadowOf(t).peekNextStartedActivity() != null }
        val an = startNext(t).get() as AnalyzeActivity
        // The score and the per-question explanation in bean come from a separate load after the
        // activity starts.
        waitUntil("the analysis") { an.bean != null }
        return an
    }

    @Test
    fun finalExamFromTheFooterIsGradedAndTheScoreCardSaves() {
        login("e-exam")
        own(101)
        val c = catalog(101)
        tap(footer(c, R.id.lly_catalog_footer_exam))
        val home = startNext(c.requireActivity()).get()
        waitUntil("the exam rules") { screen(home).contains("共3题，60分及格") }
        tap(home.findViewById(R.id.tv_exam_home_goto_test))
        val t = startNext(home).get() as TestListActivity
        val list = questions(t)
        answer(list, 0, choice = 1)
        // Only one of three questions is answered, so the submit is refused with the toast checked
        // next and no activity starts.
        tap(t.findViewById(R.id.tv_test_list_submit))
        assertEquals("亲,你的题目还没做完哦~", toast())
        answer(list, 1, choice = 0)
        answer(list, 2, text = "管理")
        val an = submitted(t)
        // Question 0 matches its right option, question 1 does not, and the typed answer counts as
        // right, so 2 of 3 correct out of 100 gives 66.7, shown as 67.
        assertEquals(67, an.bean!!.score)
        // A text question keeps -1 both as selected and as right_selected; what was typed is found
        // in user_answer instead.
        assertEquals(listOf(1, 0, -1), an.bean!!.explain.map { it.selected })
        assertEquals(listOf(1, 1, -1), an.bean!!.explain.map { it.right_selected })
        assertEquals("管理", an.bean!!.explain[2].user_answer)
        waitUntil("the score on screen") { screen(an).contains("67") }
        tap(an.findViewById(R.id.tv_analyze_get_cert))
        val card = AppTestSupport.dialog(an) as TranscriptDialog
        // The screen and the dialog texts form the failure message, so a missing score shows what
        // was on display.
        assertTrue(screen(an) + texts(card), texts(card).contains("67"))
    }

    /**
     * All texts inside the dialog's view, joined with " | " so that a failed assertion stays
     * readable.
     */
    private fun texts(d: androidx.fragment.app.DialogFragment) = AppTestSupport.texts(d.requireView()).joinToString(" | ")

    @Test
    fun examAndCertificateStayClosedWhenNotBought() {
        login("e-locked")
        val c = catalog(101)
        tap(footer(c, R.id.lly_catalog_footer_exam))
        tap(footer(c, R.id.lly_catalog_footer_cert))
        // Neither footer tap starts anything for a user who has not bought course 101; null here
        // means no activity was queued.
        assertEquals(null, shadowOf(c.requireActivity()).nextStartedActivity)
    }

    @Test
    fun homeworkFromTheTextPageCanBeRedone() {
        login("e-homework")
        own(101)
        // Opens the chapter page directly, in Course mode, with the book and chapter ids of
        // chapter 50112 and is_free 0.
        val text = AppTestSupport.start(TextPageActivity::class.java, Intent(RuntimeEnvironment.getApplication(), TextPageActivity::class.java)
            .putExtra("intent_mode", TextPageActivity.Mode.Course).putExtra("intent_id", "101").putExtra("intent_type", "5")
            .putExtra("book_id", "10112").putExtra("chapter_id", "50112").putExtra("is_free", 0)).get()
        waitUntil("the chapter") { text.bean != null }
        tap(text.findViewById(R.id.tv_text_page_course_goto_homework))
        val t = startNext(text).get() as TestListActivity
        val list = questions(t)
        // All three answers are right here, which the score of 100 below confirms.
        answer(list, 0, choice = 1); answer(list, 1, choice = 1); answer(list, 2, text = "9")
        val an = submitted(t)
        assertEquals(100, an.bean!!.score)
        // The redo button is visible on the analysis of a chapter's homework; tapping it must
        // reopen the same chapter's questions.
        assertTrue(an.findViewById<android.view.View>(R.id.tv_analyze_get_again).isShown)
        tap(an.findViewById(R.id.tv_analyze_get_again))
        val again = startNext(an).get() as TestListActivity
        // The new list gets the chapter id passed on, and questions() then checks that it loads
        // questions for it.
        assertEquals("50112", again.chapter_id)
        questions(again)
    }

    @Test
    fun certificateAfterPassingShowsAndShares() {
        login("e-cert")
        own(101)
        val c0 = catalog(101)
        // pass the exam through the exam screens
        tap(footer(c0, R.id.lly_catalog_footer_exam))
        val home = startNext(c0.requireActivity()).get()
        waitUntil("the exam rules") { screen(home).contains("共3题") }
        tap(home.findViewById(R.id.tv_exam_home_goto_test))
        val t = startNext(home).get() as TestListActivity
        val list = questions(t)
        answer(list, 0, choice = 1); answer(list, 1, choice = 1); answer(list, 2, text = "管理")
        // Only the submission matters here: passing the exam is what lets the certificate entry in
        // the footer open.
        submitted(t)
        // A fresh detail screen is opened so the catalogue reloads and reflects the passed exam.
        val c = catalog(101)
        tap(footer(c, R.id.lly_catalog_footer_cert))
        val next = shadowOf(c.requireActivity()).peekNextStartedActivity()
        // Read with peek, so the activity is still queued for startNext on the next line.
        assertEquals("dp101", next.getStringExtra("diploma_spm"))
        val cert = startNext(c.requireActivity()).get() as CertActivity
        waitUntil("the certificate") { screen(cert).contains("基金定投结业证书") }
        val s = screen(cert)
        // The certificate must show its text and a date in yyyy-MM-dd form, which the regex checks
        // without fixing the day.
        assertTrue(s, s.contains("完成基金定投入门训练营全部学习并通过考试，特发此证。") && Regex("\\d{4}-\\d{2}-\\d{2}").containsMatchIn(s))
        tap(cert.findViewById(R.id.tv_cert_share))
        val share = AppTestSupport.dialog(cert) as ShareDialog
        // The share dialog is handed the certificate's layout view itself, which is what gets
        // turned into the shared image.
        assertEquals(cert.findViewById<android.view.View>(R.id.lly_cert), share.cert)
        // 微信 sends the certificate's image to a chat, 朋友圈 to the moments
        for ((button, scene) in listOf(R.id.tv_share_wechat to SendMessageToWX.Req.WXSceneSession, R.id.tv_share_trend to SendMessageToWX.Req.WXSceneTimeline)) {
            // Sharing can close the dialog, so it is reopened whenever it is no longer added
            // before the second button is tapped.
            if (AppTestSupport.dialog(cert)?.isAdded != true) tap(cert.findViewById(R.id.tv_cert_share))
            tap(AppTestSupport.dialog(cert)!!.requireView().findViewById(button))
            // The send request may be started from the activity or from the application context,
            // so both queues are drained until an intent carrying the scene extra turns up;
            // first() keeps polling until one appears.
            val sent = generateSequence { shadowOf(cert).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .first { it.hasExtra("_wxapi_sendmessagetowx_req_scene") }
            // -1 is the default for a missing extra, which would fail against both scene
            // constants.
            assertEquals(scene, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        }
    }
}
