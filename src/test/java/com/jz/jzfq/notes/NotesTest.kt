/*
 * Exercises the note and comment screens, the notes tab of CourseDetailActivity and the message
 * list reached from the Mine tab, all against AppTestSupport's fake backend. Each test logs in
 * under its own user name, and boot() also stores a remark under key001 before every test. Helpers
 * open EvaListActivity with the extras its launcher sets, fill and send the EvaAddDialog, find a
 * list row by its text, tap a visible label through its clickable ancestor, and fire
 * SmartRefreshLayout's load-more listener by reflection. Several tests check that a change was
 * stored on the backend by starting the same screen again and reading the new instance.
 */
package com.jz.jzfq.notes

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.dialog
import com.jz.jzfq.AppTestSupport.login
import com.jz.jzfq.AppTestSupport.screen
import com.jz.jzfq.AppTestSupport.start
import com.jz.jzfq.AppTestSupport.startNext
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.texts
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.ui.adapter.TrendListAdapter
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.eva.EvaListActivity
import com.jz.jzfq.ui.eva.detail.EvaDetailActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.widget.dialog.EvaAddDialog
import com.jz.jzfq.widget.dialog.TrendShareDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Issue 14: notes and reviews, replies, likes, the share card, messages and their unread count. */
@RunWith(RobolectricTestRunner::class)
class NotesTest {
    /**
     * A getter, so the application is read from RuntimeEnvironment on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun boot() {
        AppTestSupport.boot()
        LocalRemark.remark("1", "key001")
    }

    /** EvaListActivity as TextPageActivity starts it. */
    private fun evaList(id: String, type: String, mode: EvaListActivity.Mode, book: String = id): EvaListActivity =
        start(EvaListActivity::class.java, Intent(app, EvaListActivity::class.java).putExtra("intent_mode", mode)
            .putExtra("intent_id", id).putExtra("intent_type", type).putExtra("book_id", book).putExtra("intent_title", "书")).get()

    private fun send(activity: FragmentActivity, text: String) {
        // Requires the EvaAddDialog to be the activity's current dialog; the cast fails for any
        // other dialog.
        val d = dialog(activity) as EvaAddDialog
        d.requireView().findViewById<EditText>(R.id.edt_eva_add_input).setText(text)
        tap(d.requireView().findViewById(R.id.tv_eva_add_send))
    }

    private fun row(list: RecyclerView, text: String): View {
        // Only attached children are searched, so a row scrolled out of the laid-out range is
        // never found; the wait ends once any attached row contains the text.
        waitUntil("a row with $text") { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(text) } }
        // Returns the first matching row, so with duplicate texts the upper row wins.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    private fun tapText(activity: Activity, text: String) {
        // Depth-first search for a shown TextView whose text equals the label exactly; hidden
        // copies of the same text are skipped.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(activity.window.decorView) ?: error("no $text")
        // The label itself may not take clicks, so the search climbs to the nearest clickable
        // ancestor and taps that.
        while (!v.isClickable) v = v.parent as View
        tap(v)
    }

    /** A pull past the end of the list: SmartRefreshLayout hands it to the screen's load-more listener. */
    private fun loadMore(refresh: SmartRefreshLayout, until: () -> Boolean) {
        // The listener field is private in SmartRefreshLayout, so it is read by reflection and
        // called directly, with no scroll gesture needed.
        val f = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (f.get(refresh) as OnLoadMoreListener).onLoadMore(refresh)
        waitUntil("the next page", cond = until)
    }

    @Test
    fun reviewListShowsFeaturedAllTotalAndOnlyMine() {
        login("notes-reader")
        val eva = evaList("201", "1", EvaListActivity.Mode.Listen)
        val all = eva.findViewById<RecyclerView>(R.id.rlv_eva_list_trend_all)
        // The featured list and the full list load separately; the wait holds until the seeded
        // post is in the full list and the total label is on screen.
        waitUntil("featured and all reviews") { texts(all).contains("指数基金适合大多数人。") && screen(eva).contains("书评(1)") }
        assertTrue(texts(eva.findViewById(R.id.rlv_eva_list_trend_feature)).contains("指数基金适合大多数人。"))
        // notes-reader has written nothing, so after the only-mine filter the seeded post from
        // another user must leave the list.
        tap(eva.findViewById(R.id.tv_eva_only_me))
        waitUntil("only my reviews") { !texts(all).contains("指数基金适合大多数人。") }
    }

    @Test
    fun courseNotesTabListsTheCoursesNotes() {
        // Started without a login; the course tabs appear only after the course data arrives.
        val course = start(CourseDetailActivity::class.java, Intent(app, CourseDetailActivity::class.java)
            .putExtra("intent_id", "101").putExtra("intent_type", "5")).get()
        waitUntil("the course tabs") { course.findViewById<ViewPager>(R.id.vp_unpurchased) != null }
        // Index 2 of the pager is the tab this test uses as the notes tab.
        course.findViewById<ViewPager>(R.id.vp_unpurchased).currentItem = 2
        waitUntil("the notes tab") { course.findViewById<RecyclerView>(R.id.rlv_play_all) != null }
        // The adapter's data is read rather than its views, so notes outside the laid-out rows
        // still count.
        val all = course.findViewById<RecyclerView>(R.id.rlv_play_all).adapter as TrendListAdapter
        waitUntil("the course's notes") { all.data.any { it.detail == "原来基金就是集合理财，懂了！" } }
    }

    @Test
    fun writtenReviewsTopTheListAndPageOn() {
        login("notes-writer")
        val eva = evaList("202", "1", EvaListActivity.Mode.Listen)
        val all = eva.findViewById<RecyclerView>(R.id.rlv_eva_list_trend_all)
        // Eleven posts, one more than the first page of 10 checked below, so the reopened list
        // needs a second page to hold them all; each new post must appear at row 0.
        for (i in 1..11) {
            tap(eva.findViewById(R.id.tv_eva_list_add))
            send(eva, "书评第${i}条")
            waitUntil("review $i on top") { all.childCount > 0 && texts(all.getChildAt(0)).contains("书评第${i}条") }
        }
        assertTrue(screen(eva).contains("书评(11)"))
        // A fresh instance loads from the backend, proving the posts were stored rather than only
        // inserted locally.
        val again = evaList("202", "1", EvaListActivity.Mode.Listen)
        val list = again.findViewById<RecyclerView>(R.id.rlv_eva_list_trend_all)
        waitUntil("the first page") { list.adapter!!.itemCount == 10 }
        // The second page must add exactly one item, raising the count from 10 to 11.
        loadMore(again.findViewById(R.id.refresh)) { list.adapter!!.itemCount == 11 }
    }

    @Test
    fun courseNotesLikeReplyAndShareACard() {
        login("notes-liker")
        // Course mode takes book_id apart from intent_id, so it is passed explicitly here.
        val course = evaList("101", "5", EvaListActivity.Mode.Course, "10111")
        val all = course.findViewById<RecyclerView>(R.id.rlv_eva_list_trend_all)
        val item = row(all, "原来基金就是集合理财，懂了！")
        // The count before the tap, for example 3, must read 4 on a newly started list.
        val likes = item.findViewById<TextView>(R.id.cb_item_like).text.toString().toInt()
        tap(item.findViewById(R.id.cb_item_like))
        val again = evaList("101", "5", EvaListActivity.Mode.Course, "10111")
        val list = again.findViewById<RecyclerView>(R.id.rlv_eva_list_trend_all)
        waitUntil("the like kept") { texts(row(list, "原来基金就是集合理财，懂了！")).contains("${likes + 1}") }
        // Tapping the comment count opens the EvaAddDialog on this activity, which send() then
        // fills; after sending, the row's count must rise by one.
        tap(row(all, "原来基金就是集合理财，懂了！").findViewById(R.id.tv_item_eva))
        val comments = (row(all, "原来基金就是集合理财，懂了！").findViewById<TextView>(R.id.tv_item_eva)).text.toString().toInt()
        send(course, "同感")
        waitUntil("the reply count") { row(all, "原来基金就是集合理财，懂了！").findViewById<TextView>(R.id.tv_item_eva).text.toString() == "${comments + 1}" }
        tap(row(all, "原来基金就是集合理财，懂了！").findViewById(R.id.tv_item_share))
        val card = dialog(course) as TrendShareDialog
        assertTrue(texts(card.requireView()).contains("原来基金就是集合理财，懂了！"))
        tap(card.requireView().findViewById(R.id.tv_trend_share_save))
        // Saving writes a PNG whose name ends with the given suffix into Constants.downloadDefDir;
        // an empty file fails the check.
        assertTrue(File(Constants.downloadDefDir).listFiles()!!.any { it.name.endsWith("笔记评论.png") && it.length() > 0 })
    }

    @Test
    fun noteDetailLikesAndPagesReplies() {
        login("notes-detail")
        val detail = start(EvaDetailActivity::class.java, Intent(app, EvaDetailActivity::class.java).putExtra("intent_id", "7002")).get()
        waitUntil("the note") { screen(detail).contains("指数基金适合大多数人。") && screen(detail).contains("漫步华尔街") }
        val like = detail.findViewById<android.widget.CheckBox>(R.id.cb_eva_detail_like)
        val likes = like.text.toString().toInt()
        // The pressed state is set as a finger would set it before the click.
        like.isPressed = true
        tap(like)
        tap(detail.findViewById(R.id.tv_eva_detail_add))
        send(detail, "详情页回复")
        val replies = detail.findViewById<RecyclerView>(R.id.rlv_eva_detail_comment)
        tap(row(replies, "详情页回复").findViewById(R.id.cb_item_like))
        val again = start(EvaDetailActivity::class.java, Intent(app, EvaDetailActivity::class.java).putExtra("intent_id", "7002")).get()
        val list = again.findViewById<RecyclerView>(R.id.rlv_eva_detail_comment)
        waitUntil("the liked note and reply") {
            // The reopened detail must show the note's like count raised by one and the reply row
            // holding "1" for the like it received.
            again.findViewById<TextView>(R.id.cb_eva_detail_like).text.toString() == "${likes + 1}" && list.childCount > 0 && texts(row(list, "详情页回复")).contains("1")
        }
    }

    @Test
    fun anotherUsersReplyShowsAsAMessageAndOpensTheNote() {
        login("notes-fan")
        val detail = start(EvaDetailActivity::class.java, Intent(app, EvaDetailActivity::class.java).putExtra("intent_id", "7001")).get()
        waitUntil("the note") { screen(detail).contains("原来基金就是集合理财，懂了！") }
        tap(detail.findViewById(R.id.tv_eva_detail_add))
        send(detail, "粉丝的回复")
        row(detail.findViewById(R.id.rlv_eva_detail_comment), "粉丝的回复")
        // Clearing the token before logging in as seed-user switches the session to the user who
        // receives the fan's reply as a message.
        LocalRemark.remark("", LocalRemark.KEY_TOKEN)
        login("seed-user")
        val main = start(MainActivity::class.java).get()
        // The Mine tab is opened by tapping its visible label, the way a user reaches it.
        tapText(main, "我的")
        val unread = main.findViewById<TextView>(R.id.tv_mine_unread)
        waitUntil("the unread count") { unread.isShown }
        val count = unread.text.toString().toInt()
        tap(main.findViewById(R.id.tv_mine_msg))
        // startNext starts the activity that the message row's tap launched, here the message
        // list.
        val msgs = startNext(main).get()
        val list = msgs.findViewById<RecyclerView>(R.id.rlv_system_notify)
        tap(row(list, "粉丝的回复"))
        val opened = shadowOf(msgs).nextStartedActivity
        assertEquals(EvaDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("7001", opened.getStringExtra("intent_id"))
        // A short real-time pause before the second read, so work running off the main thread
        // after the message was opened can finish.
        Thread.sleep(300)
        val main2 = start(MainActivity::class.java).get()
        tapText(main2, "我的")
        val unread2 = main2.findViewById<TextView>(R.id.tv_mine_unread)
        // A count of 1 must hide the badge once the message is read; a larger count, for example
        // 3, must show "2".
        waitUntil("one message less") { if (count == 1) !unread2.isShown else unread2.isShown && unread2.text.toString() == "${count - 1}" }
    }
}
