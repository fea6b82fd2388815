/*
 * Drives the Mine tab and the screens reached from it under Robolectric, using AppTestSupport to
 * boot the app, log a user in by name, start activities, tap views and poll until the backend's
 * answers reach the UI. Each test begins with boot(), and the launched screens are checked through
 * the shadow's next started intent, which is consumed when read. The two purchase tests change
 * RunEnvironmentConfig.wechatAppId during payment and put the saved value back. The feedback tests
 * go through pick(), which grants storage, opens the photo list's chooser and calls the picture
 * selector's result listener directly.
 */
package com.jz.jzfq.mine

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.dialog
import com.jz.jzfq.AppTestSupport.start
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.texts
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.login.LoginActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.ui.main.mine.about.AboutActivity
import com.jz.jzfq.ui.main.mine.account.AccountActivity
import com.jz.jzfq.ui.main.mine.feedback.FeedbackActivity
import com.jz.jzfq.ui.main.mine.order.MyOrderListActivity
import com.jz.jzfq.ui.main.mine.vip.VipDetailActivity
import com.jz.jzfq.ui.msg.system.SystemNotifyActivity
import com.jz.jzfq.widget.dialog.PayDialog
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.dialog.TipsDialog
import com.jz.jzfq.widget.view.PickPicListView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Issue 15: the Mine tab, the VIP page and its purchase, feedback with photos. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Runs before every test, so each test starts from the state AppTestSupport.boot sets up
     * rather than from the previous test's login or screens.
     */
    @Before
    fun boot() {
        AppTestSupport.boot()
    }

    /**
     * Latest toast text as AppTestSupport reports it; the feedback tests compare it with the exact
     * success and failure messages.
     */
    private fun toast() = AppTestSupport.toast()

    /**
     * Switches MainActivity to fragment index 2, the tab these tests treat as Mine, then idles the
     * main looper so the fragment transaction and its view setup have run before any test reads
     * tv_mine_name.
     */
    private fun mineTab(): MainActivity = start(MainActivity::class.java).get().also { it.showFragment(2); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun mineTabLoggedOutOffersLogin() {
        val main = mineTab()
        val name = main.findViewById<TextView>(R.id.tv_mine_name)
        // With no login the name label holds the logged-out text, and the same label is the entry
        // to LoginActivity.
        assertEquals("登录/注册", name.text.toString())
        tap(name)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun mineTabLoggedInShowsUserAndOpensItsPages() {
        AppTestSupport.login("seed-user")
        val main = mineTab()
        // The name changes only after the user info request answers, so the test polls instead of
        // asserting straight after start.
        waitUntil("the user from api/platform/info") { main.findViewById<TextView>(R.id.tv_mine_name).text.toString() == "小理" }
        // Each pair is a Mine row and the screen its tap must start; reading nextStartedActivity
        // after every tap consumes that intent, so each check sees only its own tap, and a tap
        // that starts nothing gives null, which fails the equality rather than throwing.
        for ((id, page) in listOf(R.id.tv_mine_vip to VipDetailActivity::class.java, R.id.tv_mine_order to MyOrderListActivity::class.java,
                R.id.tv_mine_feedback to FeedbackActivity::class.java, R.id.tv_mine_account to AccountActivity::class.java,
                R.id.tv_mine_about to AboutActivity::class.java, R.id.tv_mine_msg to SystemNotifyActivity::class.java)) {
            tap(main.findViewById(id))
            assertEquals(page.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun vipPageWithoutCachedUserFails() {
        // Clearing the cached user leaves VipDetailActivity nothing to show, and the test expects
        // it to be finishing by the time start returns.
        com.jz.jzfq.common.local.LocalBeanInfo.refreshUserInfo(null)
        val vip = start(VipDetailActivity::class.java).get()
        assertTrue(vip.isFinishing)
    }

    @Test
    fun vipPageNotEligibleOffersTheCourseAndShares() {
        AppTestSupport.login("new-user-vip")
        val vip = start(VipDetailActivity::class.java).get()
        // vipDetailBean is filled by the VIP detail request; the submit button is read only after
        // it arrives.
        waitUntil("the VIP detail") { vip.vipDetailBean != null }
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.iv_vip_detail_submit).visibility)
        tap(vip.findViewById(R.id.iv_vip_detail_submit))
        // This user is not eligible, so the button shows a TipsDialog instead of payment;
        // confirming it must open CourseDetailActivity for course "101".
        val notice = dialog(vip) as TipsDialog
        assertTrue(texts(notice.requireView()).contains("简知钱米课堂会员俱乐部仅面向正式课程学员，去看看课程吗？"))
        tap(notice.requireView().findViewById(R.id.tv_dialog_tips_confirm))
        val course = shadowOf(vip).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, course.component!!.className)
        assertEquals("101", course.getStringExtra("intent_id"))
        // The share action is found in the navigation bar by content description, and single()
        // also asserts there is exactly one such view.
        tap(ArrayList<View>().also { vip.navigationBar.findViewsWithText(it, "分享", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single())
        assertTrue(dialog(vip) is ShareDialog)
    }

    @Test
    fun vipPurchaseStaysUnpaidWithoutPayment() {
        // Saved because the payment step changes this global value; it is written back after the
        // wait so later tests start from the original.
        val appId = com.jz.jzfq.common.config.RunEnvironmentConfig.wechatAppId
        AppTestSupport.login("new-user-vip-buyer")
        // Gives this user course 101 on the backend, after which the detail must report can_buy 1,
        // as asserted below.
        AppTestSupport.own(101)
        val page = start(VipDetailActivity::class.java)
        val vip = page.get()
        waitUntil("the VIP detail") { vip.vipDetailBean != null }
        assertEquals(1, vip.vipDetailBean!!.can_buy)
        tap(vip.findViewById(R.id.iv_vip_detail_submit))
        tap((dialog(vip) as PayDialog).requireView().findViewById(R.id.tv_pay_wechat))
        // Polls the global app id until it holds the expected value, the signal this test uses
        // that the payment parameters reached WeChatPayUtil.
        waitUntil("the payment parameters handed to WeChatPayUtil") { com.jz.jzfq.common.config.RunEnvironmentConfig.wechatAppId == "wx-stand-in" }
        com.jz.jzfq.common.config.RunEnvironmentConfig.wechatAppId = appId
        // Pausing and resuming the activity is how the test returns to the page without any pay
        // result; the order stays unpaid, so is_buy must stay 0 and the buy button stay visible.
        page.pause().resume()
        waitUntil("the VIP detail again") { vip.vipDetailBean!!.is_buy == 0 && vip.findViewById<View>(R.id.iv_vip_detail_submit).isShown }
    }

    @Test
    fun vipPurchasePaidShowsBought() {
        val appId = com.jz.jzfq.common.config.RunEnvironmentConfig.wechatAppId
        AppTestSupport.login("new-user-vip-paid")
        AppTestSupport.own(101)
        val vip = start(VipDetailActivity::class.java).get()
        waitUntil("the VIP detail") { vip.vipDetailBean != null }
        tap(vip.findViewById(R.id.iv_vip_detail_submit))
        tap((dialog(vip) as PayDialog).requireView().findViewById(R.id.tv_pay_wechat))
        waitUntil("the payment parameters handed to WeChatPayUtil") { com.jz.jzfq.common.config.RunEnvironmentConfig.wechatAppId == "wx-stand-in" }
        // The order is marked paid on the backend before the WeChat answer with errCode 0 is
        // delivered, so when the page queries again it finds the bought state.
        AppTestSupport.backend.markPaid(AppTestSupport.backend.lastOrderNo())
        weChatAnswers(0)
        com.jz.jzfq.common.config.RunEnvironmentConfig.wechatAppId = appId
        // The bought state means is_buy 1 and the rly_vip_detail_submit area shown, while the buy
        // button itself is hidden.
        waitUntil("the bought state") { vip.vipDetailBean!!.is_buy == 1 && vip.findViewById<View>(R.id.rly_vip_detail_submit).isShown }
        assertFalse(vip.findViewById<View>(R.id.iv_vip_detail_submit).isShown)
    }

    private fun weChatAnswers(errCode: Int) = AppTestSupport.weChatAnswers(errCode)

    /**
     * Every feedback test submits as seed-user.
     */
    private fun feedback(): FeedbackActivity {
        AppTestSupport.login("seed-user")
        return start(FeedbackActivity::class.java).get()
    }

    /** Picks [files] from the gallery: the "+" of the photo list, storage granted (the camera is not asked), the picker's answer. */
    private fun pick(page: FeedbackActivity, vararg files: File) {
        // Storage permissions are granted before the "+" is tapped, so the chooser path runs
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val app = RuntimeEnvironment.getApplication()
        // The cache dir is registered as external storage and the manage-storage app op is set to
        // allowed, so storage checks made on the pick path pass.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(app.cacheDir.path)
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_ALLOWED)
        // A RecyclerView only has child views after layout; layOut gives it a height of 300 so the
        // "+" cell exists to be found.
        val list = AppTestSupport.layOut(page.findViewById<RecyclerView>(R.id.rlv_feedback_pick_pic), 300)
        // The "+" is searched across every descendant of each row, since it may be nested below
        // the row's root view.
        tap((0 until list.childCount).map { list.getChildAt(it) }.flatMap { all(it) }.first { it is TextView && it.text == "+" })
        val choose = AppTestSupport.layOut(dialog(page)!!.requireView().findViewById<RecyclerView>(R.id.rlv_dialog_bottom_list), 1000)
        // Adapter position 1 of the chooser list is the gallery entry, as the KDoc above states.
        tap(choose.findViewHolderForAdapterPosition(1)!!.itemView)
        val answer = SelectorProviders.getInstance().selectorConfig.onResultCallListener
        // Each file becomes a JPEG LocalMedia whose path and realPath both point at the temp file;
        // the list is handed to the listener in place of the picker's own screen.
        answer.onResult(ArrayList(files.map { f -> LocalMedia().apply { path = f.path; realPath = f.path; mimeType = "image/jpeg" } }))
        // Idling lets the photo list apply the result before callers read its size.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the view followed by all its descendants in depth-first pre-order; a plain View
     * yields just itself.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Only the size matters to the tests: photo(1024) and photo(2048) are accepted, while 3 * 1024
     * * 1024 bytes, 3 MiB, is the oversized case.
     */
    private fun photo(size: Int): File = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(size) { it.toByte() }) }

    @Test
    fun feedbackWithPhotosIsSent() {
        val page = feedback()
        val submit = page.findViewById<TextView>(R.id.tv_feedback_submit)
        // Submit stays disabled until the input has text.
        assertFalse(submit.isEnabled)
        page.findViewById<EditText>(R.id.edt_feedback_input).setText("希望增加夜间模式")
        assertTrue(submit.isEnabled)
        pick(page, photo(1024), photo(2048))
        // Two picked files give two entries in the photo list.
        assertEquals(2, page.findViewById<PickPicListView>(R.id.rlv_feedback_pick_pic).list.size)
        tap(submit)
        waitUntil("the feedback sent") { toast() == "提交成功,我们会及时处理!" }
        assertTrue(page.isFinishing)
    }

    @Test
    fun feedbackWithoutPhotosIsSentAndOversizedPhotoRefused() {
        val page = feedback()
        page.findViewById<EditText>(R.id.edt_feedback_input).setText("没有图片")
        pick(page, photo(3 * 1024 * 1024))
        tap(page.findViewById(R.id.tv_feedback_submit))
        // The 3 MiB photo makes the upload fail: the failure toast appears and the page stays
        // open.
        assertEquals("上传图片失败!", toast())
        assertFalse(page.isFinishing)
        // clean() empties the photo list, so the second submit sends the text alone and succeeds.
        page.findViewById<PickPicListView>(R.id.rlv_feedback_pick_pic).clean()
        tap(page.findViewById(R.id.tv_feedback_submit))
        waitUntil("the feedback sent") { toast() == "提交成功,我们会及时处理!" }
    }

    @Test
    fun supportPhoneOpensDialer() {
        val page = feedback()
        tap(page.findViewById(R.id.tv_feedback_tel))
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The expected URI is built from the label's own text, so the test holds whatever number
        // the layout shows.
        assertEquals("tel:" + page.findViewById<TextView>(R.id.tv_feedback_tel).text, dial.dataString)
    }
}
