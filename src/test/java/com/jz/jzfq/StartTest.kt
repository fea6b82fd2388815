/*
 * Drives the app's launch under Robolectric, one scenario per test. Each test boots the shared
 * backend and clock, then starts SplashActivity as Android would and follows what the privacy
 * dialog leads to. Agreeing stores "1" under key001 and lets the countdown ask for MainActivity.
 * Rejecting finishes the splash with nothing started. A stored "1" makes the splash skip the
 * dialog altogether.
 */
package com.jz.jzfq

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jz.jzfq.AppTestSupport.dialog
import com.jz.jzfq.AppTestSupport.startNext
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: SplashActivity's privacy dialog on a first launch, then MainActivity with its three tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Runs before every test, so the backend is up and the device clock is past every tap time an
     * earlier test left in the app's statics. The MusicService binding is also answered again.
     */
    @Before
    fun backend() {
        AppTestSupport.boot()
    }

    private fun launch(): FragmentActivity = AppTestSupport.start(SplashActivity::class.java).get()

    @Test
    fun firstLaunchAgreeOpensMain() {
        val splash = launch()
        val privacy = dialog(splash)!!
        AppTestSupport.tap(privacy.requireView().findViewById<View>(R.id.tv_privacy_agreement_agree))
        assertEquals("1", LocalRemark.getRemark("key001"))
        // The splash opens MainActivity only after a countdown, so the looper is idled until a
        // start request appears. Peeking leaves that intent in the queue for startNext to take.
        waitUntil("the countdown to open MainActivity") { shadowOf(splash).peekNextStartedActivity() != null }
        assertTrue(splash.isFinishing)
        val main = startNext(splash).get() as MainActivity
        waitUntil("the home tab filled from the backend") { AppTestSupport.screen(main).contains("基金定投入门训练营") }
    }

    @Test
    fun declineClosesTheApp() {
        val splash = launch()
        AppTestSupport.tap(dialog(splash)!!.requireView().findViewById<View>(R.id.tv_privacy_agreement_reject))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun secondLaunchSkipsTheDialog() {
        LocalRemark.remark("1", "key001")
        val splash = launch()
        assertNull(dialog(splash))
        // Same countdown wait as on a first launch. Here nextStartedActivity takes the intent off
        // the queue to read its target class.
        waitUntil("the countdown to open MainActivity") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
