/*
 * Tests the book detail screen and the audio player through AudioPlayerManager and MusicService
 * under Robolectric, with ShadowMediaPlayer in place of real audio. setUp starts a new player
 * process before booting and registers each book's audio, so playback can be prepared. listen() is
 * the shared path into the player, waiting until audio plays and a duration is shown. The helpers
 * drag and press send touch events and then idle the main looper, so the app's reactions have run
 * before the next assertion, and record() reads saved positions from PlayRecordManager.
 */
package com.jz.jzfq.listen

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.widget.SeekBar
import com.jz.jzfq.player.PlayRecordManager
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import android.view.View
import android.widget.TextView
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.begin
import com.jz.jzfq.AppTestSupport.opened
import com.jz.jzfq.AppTestSupport.pickInDialog
import com.jz.jzfq.AppTestSupport.screen
import com.jz.jzfq.AppTestSupport.startNext
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.service.MusicService
import org.robolectric.Robolectric
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.play.PlayActivity
import com.jz.jzfq.widget.dialog.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Issue 11: book detail, listening, the player, background playback. */
@RunWith(RobolectricTestRunner::class)
class ListenTest {
    /**
     * newPlayerProcess comes before boot, giving every test a fresh player instead of one still
     * playing from the previous test.
     */
    @Before
    fun setUp() {
        AppTestSupport.newPlayerProcess()
        AppTestSupport.boot()
        // Each of books 201 to 204 gets a 600,000 ms (ten minute) track with a 10 ms prepare
        // delay; ShadowMediaPlayer cannot play a source that has no registered info.
        for (b in 201..204) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://static.example.com/jzfq/b$b.mp3"),
            ShadowMediaPlayer.MediaInfo(600_000, 10))
    }

    private fun detail(id: String): ListenDetailActivity {
        val a = AppTestSupport.start(ListenDetailActivity::class.java,
            Intent().putExtra("intent_id", id).putExtra("intent_type", "1")).get()
        // The author text is filled only once the book has loaded, which makes it a sign that the
        // screen is ready.
        waitUntil("the book") { a.findViewById<TextView>(R.id.tv_listen_detail_author).text.isNotEmpty() }
        return a
    }

    /**
     * Only the ids are compared, so a new batch of related books shows up as a different list.
     */
    private fun recommended(a: ListenDetailActivity) = a.list.map { it.product_id }

    @Test
    fun bookDetailShowsBookShufflesRecommendationsAndShares() {
        begin()
        val a = detail("202")
        assertTrue(screen(a), screen(a).contains("共同基金常识") && screen(a).contains("博格") && screen(a).contains("基金"))
        waitUntil("three related books") { a.list.size == 3 }
        val first = recommended(a)
        tap(a.findViewById(R.id.tv_listen_detail_change))
        waitUntil("other related books") { recommended(a) != first }
        // The share button is found by its content description; single() fails if none or several
        // views match.
        val share = ArrayList<View>().also { a.window.decorView.findViewsWithText(it, "分享", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()
        tap(share)
        tap((AppTestSupport.dialog(a) as ShareDialog).requireView().findViewById(R.id.tv_share_copy_link))
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("https://static.example.com/jzfq/share/book/202", clip.getItemAt(0).text.toString())
    }

    /** "去收听" on the book's detail: the player that opens, once the audio plays. */
    private fun listen(a: ListenDetailActivity): PlayActivity {
        tap(a.findViewById(R.id.tv_listen_detail_goto_listening))
        val play = opened(PlayActivity::class.java)
        // An end time other than 00:00 means the duration has been read, not only that playback
        // began.
        waitUntil("the audio playing") { AudioPlayerManager.instance.isPlaying() && play.findViewById<TextView>(R.id.tv_play_end_time).text != "00:00" }
        return play
    }

    private fun title(play: PlayActivity) = play.findViewById<TextView>(R.id.tv_play_title).text.toString()

    private fun position() = AudioPlayerManager.instance.getCurrentPosition()

    /** A finger dragging the seek bar to [fraction] of its length. */
    private fun drag(bar: SeekBar, fraction: Float) {
        // The touch point lies inside the padded track, e.g. width 1000 with 20 px padding on each
        // side and 0.5 gives 20 + 960 × 0.5 = 500.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
        val t = SystemClock.uptimeMillis()
        // The finger goes down 30 px before the target and moves onto it, so the bar sees a drag;
        // the three events are 1 ms apart and share one down time.
        listOf(MotionEvent.ACTION_DOWN to x - 30, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x).forEachIndexed { i, (act, at) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i, act, at, bar.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger tapping the play/pause button (the app reacts only to a pressed button). */
    private fun press(v: View) {
        // The button is pressed only for the click, so a later layout sees it released.
        v.isPressed = true; v.performClick(); v.isPressed = false
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listeningClaimsTheBookAndPlays() {
        begin()
        val play = listen(detail("203"))
        assertEquals("富爸爸穷爸爸", title(play))
        // A bought book shows no trial label.
        assertEquals(View.GONE, play.findViewById<View>(R.id.tv_play_type_free).visibility)
    }

    @Test
    fun playerControlsTrackListAndSpeed() {
        begin()
        // Listening to two books fills the play list with two entries, so next and previous wrap
        // between 富爸爸穷爸爸 and 小狗钱钱.
        listen(detail("204"))
        val play = listen(detail("203"))
        press(play.findViewById(R.id.cb_play_play_or_stop))
        assertFalse(AudioPlayerManager.instance.isPlaying())
        press(play.findViewById(R.id.cb_play_play_or_stop))
        assertTrue(AudioPlayerManager.instance.isPlaying())
        drag(play.findViewById(R.id.pb_play_progress), 0.5f)
        // Half of the 600 s track is 300, which the range brackets, so the position is read in
        // seconds.
        assertTrue("position ${position()}", position() in 200..400)
        tap(play.findViewById(R.id.iv_play_next))
        waitUntil("the next book") { title(play) == "小狗钱钱" && AudioPlayerManager.instance.isPlaying() }
        tap(play.findViewById(R.id.iv_play_next))
        waitUntil("next wraps to the first") { title(play) == "富爸爸穷爸爸" && AudioPlayerManager.instance.isPlaying() }
        tap(play.findViewById(R.id.iv_play_last))
        waitUntil("previous wraps to the last") { title(play) == "小狗钱钱" && AudioPlayerManager.instance.isPlaying() }
        // Eleven minutes of looper time take playback past the ten minute track, after which the
        // player moves on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))
        waitUntil("the next book at the end") { title(play) == "富爸爸穷爸爸" && AudioPlayerManager.instance.isPlaying() }
        tap(play.findViewById(R.id.tv_play_list))
        // Entry 1 of the play list dialog is the second book.
        pickInDialog(play, R.id.rlv_dialog_play_list, 1)
        waitUntil("the picked track") { title(play) == "小狗钱钱" && AudioPlayerManager.instance.isPlaying() }
        tap(play.findViewById(R.id.tv_play_speed))
        // Entry 3 of the speed dialog is the 1.5x choice.
        pickInDialog(play, R.id.rlv_dialog_bottom_list, 3)
        // read before the next progress poll: the host's MediaPlayer keeps no playback speed, so the poll shows 1x again
        assertEquals("1.5x", play.findViewById<TextView>(R.id.tv_play_speed).text.toString())
    }

    @Test
    fun trialLabelWhenNotBought() {
        begin()
        // A course chapter's audio is not among those registered in setUp, so it is added here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://static.example.com/jzfq/a10111.mp3"), ShadowMediaPlayer.MediaInfo(600_000, 10))
        val play = AppTestSupport.start(PlayActivity::class.java, Intent().putExtra("intent_mode", PlayActivity.Mode.Course)
            .putExtra("intent_id", "101").putExtra("intent_type", "5").putExtra("book_id", "10111")
            .putExtra("chapter_id", "50111").putExtra("is_free", 1)).get()
        // is_free 1 with a course that has not been bought plays the chapter as a trial, which the
        // visible label confirms.
        waitUntil("the trial chapter playing") { title(play) == "什么是基金" && AudioPlayerManager.instance.isPlaying() }
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.tv_play_type_free).visibility)
    }

    @Test
    fun backgroundPlaybackNotificationCallFloatViewAndResume() {
        begin()
        val play = listen(detail("201"))
        drag(play.findViewById(R.id.pb_play_progress), 0.5f)
        // The position is read from the bean the player keeps, which updates after the drag.
        waitUntil("the position shown") { (AudioPlayerManager.instance.curBean?.cposition ?: 0) >= 200 }
        val nm = shadowOf(play.getSystemService(NotificationManager::class.java))
        // The player's notification carries the play/pause toggle at index 0 and a second action
        // at index 1; the id is the one the service posts it under.
        val actions = nm.getNotification(90016)!!.actions
        actions[0].actionIntent.send(); shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AudioPlayerManager.instance.isPlaying())
        val saved = AudioPlayerManager.instance.curBean!!.cposition
        // Pausing saves the position for the track's URL, and the wait matches it with what the
        // bean held at the pause.
        waitUntil("the position kept") { record("https://static.example.com/jzfq/b201.mp3") == saved }
        actions[0].actionIntent.send(); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AudioPlayerManager.instance.isPlaying())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // 30 s of looper time moves a resumed track on by at least 20 s.
        waitUntil("the position moved on") { AudioPlayerManager.instance.curBean!!.cposition >= saved + 20 }
        // A ringing phone-state broadcast pauses playback.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_RINGING))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AudioPlayerManager.instance.isPlaying())
        // the second pause, after a resume, keeps the new position too
        var kept = 0L
        // The saved value is kept in kept for the resume check at the end of the test.
        waitUntil("the new position kept") { record("https://static.example.com/jzfq/b201.mp3").also { kept = it } >= saved + 20 }
        // the report reached book/listen: the book counts this listener
        val other = detail("201")
        // The count on a fresh detail screen shows the listening was reported to the backend.
        assertTrue(screen(other), screen(other).contains("341人听过"))
        val float = other.floatViewHolder!!
        assertEquals(View.VISIBLE, float.visibility)
        tap(float)
        opened(PlayActivity::class.java)
        actions[0].actionIntent.send(); shadowOf(Looper.getMainLooper()).idle()
        // Play, then the second action: playback stops and the notification is removed.
        actions[1].actionIntent.send(); shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AudioPlayerManager.instance.isPlaying())
        assertNull(nm.getNotification(90016))
        // another book, then this one again: it starts 5 s before where it was left
        listen(detail("202"))
        listen(detail("201"))
        // A start 5 s back is given a margin, e.g. kept 310 accepts 304 to 312.
        assertTrue("position ${position()} kept $kept", position().toLong() in (kept - 6)..(kept + 2))
        // the player service ended by Android lets go of the wifi it held
        val wifi = shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java))
        val held = wifi.activeLockCount
        // A fresh service created and destroyed must leave the number of active wifi locks as it
        // found it.
        Robolectric.buildService(MusicService::class.java).create().destroy()
        assertEquals(held, wifi.activeLockCount)
    }

    /**
     * Runs getRecord on a separate thread; join() makes the value written there visible before it
     * is returned.
     */
    private fun record(url: String): Long {
        var r = 0L
        thread { r = PlayRecordManager.getRecord(url) }.join()
        return r
    }
}
