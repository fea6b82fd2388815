package com.jz.jzfq

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import org.junit.Assert.fail
import com.jz.jzfq.service.MusicService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.robolectric.android.controller.ActivityController

/**
 * What the tests and the start command share: the backend stand-in on a free local port with the app's
 * dev host pointed at it, activities started as Android starts them, waiting on the main looper, and what a screen shows.
 */
object AppTestSupport {
    val backend: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("jzfq.host.dev", it.baseUrl()) }
    }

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
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), music.onBind(Intent()))
    }

    fun waitUntil(what: String, timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** Starts the activity that [from] asked Android to start next, as Android would. */
    fun startNext(from: Activity): ActivityController<Activity> {
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** A tap as a person makes it: a second after whatever came before (the app guards against double taps). */
    fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun dialog(activity: FragmentActivity): DialogFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        if (view is TextView) return listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    fun screen(activity: Activity): String = texts(activity.window.decorView).joinToString(" | ")
}
