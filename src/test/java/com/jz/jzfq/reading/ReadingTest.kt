/*
 * Robolectric tests that drive the text page and the video page through AppTestSupport. Each test
 * calls begin, opens a page with the extras its caller would pass, and waits with waitUntil for
 * the asynchronous loads. Only then does it tap views and check toasts, dialogs, started
 * activities or the player's url. setUp boots the app and registers both course audio urls with
 * ShadowMediaPlayer, so the shadow player can prepare and play them. Helpers read state the views
 * don't expose: record reads the saved scroll position, learning asks the catalogue service for
 * the current task, and shadowUrl reads the video player's url by reflection.
 */
package com.jz.jzfq.reading

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.jz.jzfq.utils.TextPageRecordManager
import kotlin.concurrent.thread
import androidx.recyclerview.widget.RecyclerView
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.begin
import com.jz.jzfq.AppTestSupport.opened
import com.jz.jzfq.AppTestSupport.screen
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.ui.test.TestListActivity
import com.jz.jzfq.widget.dialog.PayDialog
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.dialog.TipsDialog
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.ui.eva.EvaListActivity
import com.jz.jzfq.ui.play.VideoActivity
import com.jz.jzfq.ui.textpage.TextPageActivity
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Issue 12: the text page with its audio, and the video page. */
@RunWith(RobolectricTestRunner::class)
class ReadingTest {
    @Before
    fun setUp() {
        AppTestSupport.newPlayerProcess()
        AppTestSupport.boot()
        // ShadowMediaPlayer only plays data sources it has media info for. Each url gets a
        // duration of 600_000 ms (ten minutes) and a 10 ms preparation delay, so the audio reaches
        // the playing state the tests wait on.
        for (a in listOf("a10111", "a10311")) ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("https://static.example.com/jzfq/$a.mp3"), ShadowMediaPlayer.MediaInfo(600_000, 10))
    }


    /** The text page as the player's "文稿" button opens it for a course chapter. */
    private fun textPage(course: String, task: String, chapter: String): TextPageActivity =
        AppTestSupport.start(TextPageActivity::class.java, Intent().putExtra("intent_id", course).putExtra("intent_type", "5")
            .putExtra("book_id", task).putExtra("is_free", 1).putExtra("intent_mode", TextPageActivity.Mode.Course)
            .putExtra("chapter_id", chapter)).get()

    /** The video page as the course catalogue opens it. */
    private fun videoPage(task: String, stage: String): VideoActivity =
        AppTestSupport.start(VideoActivity::class.java, Intent().putExtra("intent_product_type", "5").putExtra("intent_product_id", "103")
            .putExtra("intent_book_id", task).putExtra("intent_stage_id", stage).putExtra("is_free", "1")).get()

    @Test
    fun textPageShowsManuscriptAudioNotesAndHomeworkRule() {
        begin()
        val page = textPage("101", "10111", "50111")
        // The title and the playing state both come from asynchronous loads, so one wait covers
        // both before the audio url is compared with the one registered in setUp.
        waitUntil("the manuscript and its audio") {
            page.findViewById<TextView>(R.id.tv_text_page_title).text == "什么是基金" && AudioPlayerManager.instance.isPlaying()
        }
        assertEquals("https://static.example.com/jzfq/a10111.mp3", AudioPlayerManager.instance.curBean!!.curl)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_text_page_type_free).visibility)
        waitUntil("the note count") { page.findViewById<TextView>(R.id.tv_text_page_course_note_num).text == "1" }
        // the trial chapter's homework: not bought, it says so and offers to buy
        tap(page.findViewById(R.id.tv_text_page_course_goto_homework))
        val tips = AppTestSupport.dialog(page) as TipsDialog
        assertEquals("购买后才可以做作业哦", tips.tips)
        // Confirming the tips dialog leads to the pay dialog, which the next line reads as the
        // page's current dialog.
        tap(tips.requireView().findViewById(R.id.tv_dialog_tips_confirm))
        assertTrue(AppTestSupport.dialog(page) is PayDialog)
        // The notes row opens the note list, whose text only appears once its own request has
        // answered.
        tap(page.findViewById(R.id.rly_text_page_course_goto_eva_list))
        val notes = opened(EvaListActivity::class.java)
        waitUntil("the chapter's notes") { screen(notes).contains("原来基金就是集合理财，懂了！") }
    }

    @Test
    fun textPageKeepsTheScrollPosition() {
        begin()
        val url = "https://static.example.com/jzfq/a10111.mp3"
        val page = loaded(textPage("101", "10111", "50111"))
        val web = page.findViewById<WebView>(R.id.wb_h5_page)
        // Without a height the WebView leaves nothing to scroll, and NestedScrollView.scrollTo
        // clamps to its scroll range. With 5000 px the scroll can reach 800.
        web.minimumHeight = 5000 // the manuscript as the browser lays it out
        // idle runs the layout pass, so the scroll range covers the new height before scrolling.
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<NestedScrollView>(R.id.nrlv_text_page).scrollTo(0, 800)
        // The position is saved under the audio url once the page finishes, so the wait compares
        // record(url) with the 800 scrolled to above.
        page.finish()
        waitUntil("the position kept") { record(url) == 800L }
        val again = loaded(textPage("101", "10111", "50111"))
        val web2 = again.findViewById<WebView>(R.id.wb_h5_page)
        // The shadow WebView loads nothing, so onPageFinished is called by hand on the page's own
        // client to set off the restore.
        shadowOf(web2).webViewClient.onPageFinished(web2, "about:blank")
        // Advancing the main looper clock by a second runs tasks posted with a delay after the
        // page finished, before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitUntil("the position restored") { toast() == "已恢复到上次看到位置" }
    }

    private fun loaded(page: TextPageActivity): TextPageActivity {
        // All three must be set before the test uses the page. wb_h5_page is found only once the
        // H5 fragment's view exists.
        waitUntil("the page and its audio") { page.bean != null && page.playDetailBean != null && page.h5PageFragment?.view != null }
        return page
    }

    private fun record(url: String): Long {
        var r = 0L
        // getRecord runs on a new thread and join waits for it, so r holds the saved position, or
        // 0 if the thread never set it, when this returns.
        thread { r = TextPageRecordManager.getRecord(url) }.join()
        return r
    }

    @Test
    fun textPageSwitchesToVideoAndReportsReadingTime() {
        begin()
        val page = textPage("103", "10311", "50311")
        waitUntil("the audio") { AudioPlayerManager.instance.isPlaying() && page.bean != null }
        val mode = page.findViewById<View>(R.id.lly_text_page_change_study_mode)
        assertEquals(View.VISIBLE, mode.visibility)
        tap(mode)
        // Switching mode finishes the text page and starts the video page for the same chapter.
        assertTrue(page.isFinishing)
        val video = opened(VideoActivity::class.java)
        // video.list holds the chapters of the current stage, and two are expected for task 10311.
        waitUntil("the chapter list") { video.list.size == 2 }
        assertTrue(screen(video), screen(video).contains("什么是指数"))
        // the time on the text page went to book/read: the chapter counts one learner
        waitUntil("the reading time counted") { videoPage("10311", "1031").let { v -> waitUntil("loaded") { v.list.isNotEmpty() }; screen(v).contains("1人学习") } }
    }

    @Test
    fun videoPageLocksResolutionAndStages() {
        begin()
        val video = videoPage("10311", "1031")
        waitUntil("the chapter list") { video.list.size == 2 }
        val player = video.findViewById<StandardGSYVideoPlayer>(R.id.video_player)
        // a locked chapter says why
        val rv = video.findViewById<RecyclerView>(R.id.rlv_viode_chapter)
        // The holder at position 1 is a locked chapter. idle runs what its click posted, so the
        // toast exists before it is read.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(video.getString(R.string.un_lock_tips), toast())
        // resolution picks the matching url
        tap(video.findViewById(R.id.tv_video_resolution))
        // pick chooses row 0 of the resolution dialog. The label changes at once, while the
        // player's url is checked after a second of looper time.
        pick(video, R.id.rlv_dialog_bottom_list, 0)
        assertEquals("超清720P", video.findViewById<TextView>(R.id.tv_video_resolution).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("https://static.example.com/jzfq/v10311_ud.mp4", shadowUrl(player))
        // a note on the chapter
        tap(video.findViewById(R.id.tv_video_add_note))
        // The add-note dialog belongs to the note list fragment's child manager, and last() takes
        // the newest dialog there.
        val add = video.noteListFragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
        add.findViewById<EditText>(R.id.edt_eva_add_input).setText("指数就是一篮子股票")
        tap(add.findViewById(R.id.tv_eva_add_send))
        waitUntil("the note shown") { screen(video).contains("指数就是一篮子股票") }
        val notes = video.findViewById<RecyclerView>(R.id.rlv_play_all)
        // The row is found by its texts, not by position, then its like box is tapped; first
        // throws if no laid-out row shows the note.
        tap((0 until notes.childCount).map { notes.getChildAt(it) }.first { AppTestSupport.texts(it).contains("指数就是一篮子股票") }.findViewById(R.id.cb_item_like))
        assertEquals("点赞成功", toast())
        // the page's share copies the course's link
        tap(ArrayList<View>().also { video.window.decorView.findViewsWithText(it, "分享", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single())
        tap((AppTestSupport.dialog(video) as ShareDialog).requireView().findViewById(R.id.tv_share_copy_link))
        assertEquals("https://static.example.com/jzfq/share/course/103",
            video.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        // a stage not open to this user says when it unlocks
        tap(video.findViewById(R.id.lly_video_select_stage))
        // Row 1 of the stage list is a stage this user cannot open yet, so the toast names its
        // unlock date.
        pick(video, R.id.rlv_video_tasks, 1)
        assertEquals("该章节将于2024-03-05解锁", toast())
    }

    /** Bought course: the chapter's homework opens, a video played to its end goes to book/listen (the course goes on from it),
     *  and text mode opens the chapter's text page. */
    @Test
    fun videoPageOnceBoughtOpensHomeworkReportsProgressAndSwitchesToText() {
        begin("r-video")
        // Owning product 103 is what makes the homework button show for this chapter.
        AppTestSupport.own(103)
        val video = videoPage("10321", "1032")
        val hw = video.findViewById<View>(R.id.tv_video_goto_homework)
        waitUntil("the homework button") { hw.visibility == View.VISIBLE }
        tap(hw)
        // The homework button opens the test list for chapter 50321, the chapter of task 10321.
        assertEquals("50321", opened(TestListActivity::class.java).intent.getStringExtra("chapter_id"))
        // Before the end callback the catalogue's learning task is still 10311. onAutoComplete
        // must move it to 10321.
        assertEquals(10311, learning())
        video.onAutoComplete("https://static.example.com/jzfq/v10321_ud.mp4") // the player's callback at the video's end
        waitUntil("the progress at the stand-in") { learning() == 10321 }
        // the first stage, then its second chapter: the player takes that chapter's video
        tap(video.findViewById(R.id.lly_video_select_stage))
        pick(video, R.id.rlv_video_tasks, 0)
        waitUntil("the first stage") { video.list.any { it.id == 10312 } }
        // The chapter list is laid out 2000 px high, so position 1 has a view holder to tap.
        val chapters = AppTestSupport.layOut(video.findViewById<RecyclerView>(R.id.rlv_viode_chapter), 2000)
        tap(chapters.findViewHolderForAdapterPosition(1)!!.itemView)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The second chapter of stage one is task 10312, and the player's url follows that
        // chapter.
        assertEquals("https://static.example.com/jzfq/v10312_hd.mp4", shadowUrl(video.findViewById(R.id.video_player)))
        tap(video.findViewById(R.id.lly_video_change_study_mode))
        assertTrue(video.isFinishing)
        assertEquals("50312", opened(TextPageActivity::class.java).intent.getStringExtra("chapter_id"))
    }

    /**
     * Calls the catalogue endpoint directly and blocks on its first emission. The result is null
     * when the answer has no learning entry.
     */
    private fun learning() = Http.httpMainService.getCatalog(hashMapOf<String, Any>("product_type" to "5", "product_id" to "103")).blockingFirst().data.learning?.task_id

    private fun toast() = AppTestSupport.toast()

    /** The url the video player was set up with (the GSY stand-in keeps it in mUrl). */
    private fun shadowUrl(p: StandardGSYVideoPlayer): String =
        StandardGSYVideoPlayer::class.java.getDeclaredField("mUrl").apply { isAccessible = true }.get(p) as String

    /**
     * Chooses row index of the dialog's list, then idles the main looper so work posted by the
     * selection runs before the caller asserts.
     */
    private fun pick(a: VideoActivity, list: Int, index: Int) {
        AppTestSupport.pickInDialog(a, list, index)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
