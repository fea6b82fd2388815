package com.jz.jzfq

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.jz.jzfq.AppTestSupport.dialog
import com.jz.jzfq.AppTestSupport.screen
import com.jz.jzfq.AppTestSupport.startNext
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.ui.main.MainActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (`mvn -B -q test -Dtest=AppStart`; the normal test run leaves it out): starts the
 * backend stand-in, then runs the app as Android does, on Robolectric as the host — the Application from the
 * manifest, then the activity of the LAUNCHER intent — agrees to the privacy dialog and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        AppTestSupport.boot()
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").level = java.util.logging.Level.WARNING  // screens, not HTTP
        println("backend stand-in at ${AppTestSupport.backend.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The first page comes from the manifest's LAUNCHER intent rather than a class named here,
        // so a different launch screen is picked up automatically.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<FragmentActivity>, launch).setup().get()
        println("[${splash.javaClass.simpleName}] ${screen(splash)}")
        // When a privacy dialog shows, its texts are printed and it is agreed to. With no dialog,
        // the run goes straight on.
        dialog(splash)?.let { d ->
            println("  dialog: ${AppTestSupport.texts(d.requireView()).joinToString(" | ")}")
            AppTestSupport.tap(d.requireView().findViewById<View>(R.id.tv_privacy_agreement_agree))
        }
        // Agreeing starts a countdown on the splash page, so device time has to pass before the
        // next page is asked for.
        waitUntil("MainActivity") { org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null }
        val main = startNext(splash).get() as MainActivity
        val tabs = (main.findViewById<MagicIndicator>(R.id.bottom_navigation_bar).navigator as CommonNavigator).titleContainer
        waitUntil("the home tab filled from the backend") { screen(main).contains("人学习") }
        println("[MainActivity, tab 首页] ${screen(main)}")
        // Tabs are reached by index. Index 2 is printed as 我的 and index 1 as 学习.
        AppTestSupport.tap(tabs.getChildAt(2))
        println("[MainActivity, tab 我的] ${screen(main)}")
        AppTestSupport.tap(tabs.getChildAt(1))
        // Without a login, the Study tab starts another page instead of showing itself. That
        // page's name is printed when there is one, otherwise the screen.
        val next = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity()
        println("[MainActivity, tab 学习] ${next?.component?.shortClassName ?: screen(main)} (the Study tab asks for a login)")
    }
}
