/*
 * Robolectric tests for the Study tab and the order list. The call helper sends the app's own HTTP
 * requests (buying, listening) straight to the backend with the logged-in token. The tests then
 * switch tabs and compare what the lists show. buy places an order and, when the answer says it is
 * not bought, marks it paid through the server's hook. item lays a RecyclerView out so a row's
 * view holder exists. Two SmartRefreshLayout extensions reach private fields by reflection: one
 * reads whether load-more is on, the other fires the load-more listener.
 */
package com.jz.jzfq.study

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.start
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.texts
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.login.LoginActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.ui.main.mine.order.MyOrderListActivity
import com.jz.jzfq.ui.main.recommend.courselist.CourseListActivity
import com.jz.jzfq.ui.main.study.list.StudyListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

/** Issue 9: the Study tab and the order list. */
@RunWith(RobolectricTestRunner::class)
class StudyTest {
    @Before
    fun boot() = AppTestSupport.boot()

    /** What the user does elsewhere in the app (buy, listen, read), sent to the stand-in as the app sends it. */
    private fun call(method: String, path: String, vararg params: Pair<String, Any>): String {
        // The token is appended as security_key after the caller's parameters, and each value is
        // URL-encoded as UTF-8. With no params the query holds only the token.
        val query = (params.toList() + ("security_key" to LocalRemark.getRemark(LocalRemark.KEY_TOKEN)))
            .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }
        // All parameters go in the query, even for POST, and no request body is written.
        val c = URL(AppTestSupport.backend.baseUrl() + path + "?" + query).openConnection() as HttpURLConnection
        c.requestMethod = method
        // HttpURLConnection.getInputStream throws on an HTTP error status, so such an answer fails
        // here. Otherwise the envelope code must be 200, and the body serves as the failure
        // message.
        val body = c.inputStream.bufferedReader().readText()
        assertEquals(body, 200, JsonParser.parseString(body).asJsonObject["code"].asInt)
        return body
    }

    private fun buy(type: Int, id: Int) {
        val order = JsonParser.parseString(call("GET", "api/order/insert", "product_type" to type, "product_id" to id, "pay_type" to 4))
            .asJsonObject["data"].asJsonObject
        // is_buy 0 means the order is still unpaid, so it is paid through markPaid. Any other
        // value leaves the order as answered.
        if (order["is_buy"].asInt == 0) AppTestSupport.backend.markPaid(order["order_no"].asString)
    }

    private fun tab(main: MainActivity, index: Int) =
        tap(((main.findViewById<MagicIndicator>(R.id.bottom_navigation_bar).navigator) as CommonNavigator).titleContainer.getChildAt(index))

    private fun RecyclerView.item(position: Int): View {
        // The RecyclerView is measured 1080 px wide and up to 6000 px high, then laid out, so it
        // binds rows. A row past the laid-out height still has no holder and fails the !!.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun studyTabNeedsLogin() {
        val main = start(MainActivity::class.java).get()
        tab(main, 1)
        // Without a login, the Study tab starts LoginActivity instead, read from the shadow's next
        // started activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun studyTabListsProgressAndOpensItems() {
        // A random name gives each run a fresh account, free of purchases made by other tests.
        AppTestSupport.login("study-" + UUID.randomUUID())
        val main = start(MainActivity::class.java).get()
        tab(main, 1)
        val study = main.supportFragmentManager.fragments.filterIsInstance<StudyListFragment>().single()
        assertTrue(study.isVisible)
        // nothing bought yet: the empty view leads to the course list
        val rv = study.requireView().findViewById<RecyclerView>(R.id.rlv_study_list)
        waitUntil("the empty view") { texts(rv).contains("去了解") }
        tap(rv.item(0).findViewById(R.id.tv_empty_btn))
        assertEquals(CourseListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Two products of type 1 and two of type 5 make the four study items waited for below.
        buy(1, 201); buy(1, 203); buy(5, 101); buy(5, 103)
        // Schedule 0.42 on book 201 is what its row shows as 42%.
        call("POST", "api/book/listen", "book_id" to 201, "product_type" to 1, "product_id" to 201, "len" to 30, "schedule" to "0.42", "position" to 600)
        // a task counts as learned once heard to its end
        call("POST", "api/book/listen", "book_id" to 10111, "product_type" to 5, "product_id" to 101, "len" to 60, "schedule" to "1.0", "position" to 600)
        // Task 10112 heard only to 0.5 does not count, so course 101 shows one learned task out of
        // three.
        call("POST", "api/book/listen", "book_id" to 10112, "product_type" to 5, "product_id" to 101, "len" to 60, "schedule" to "0.5", "position" to 300)
        // All four tasks of course 103 heard to 1.0 make that course show as finished.
        for (task in listOf(10311, 10312, 10321, 10322))
            call("POST", "api/book/listen", "book_id" to task, "product_type" to 5, "product_id" to 103, "len" to 60, "schedule" to "1.0", "position" to 600)
        // Leaving the tab and coming back reloads the list with the progress just sent.
        tab(main, 0); tab(main, 1)
        waitUntil("the four items") { study.list.size == 4 }
        // Maps each item's name to its row's texts, so the asserts below do not depend on list
        // order.
        val shown = study.list.indices.associate { study.list[it].name to texts(rv.item(it)) }
        assertTrue(shown.toString(), shown.getValue("漫步华尔街").contains("已听42%"))
        assertTrue(shown.toString(), shown.getValue("富爸爸穷爸爸").contains("未开始"))
        assertTrue(shown.toString(), shown.getValue("基金定投入门训练营").contains("已学习1/3"))
        assertTrue(shown.toString(), shown.getValue("指数基金视频课").contains("已学完"))

        // The first type-1 item is a book and opens ListenDetailActivity; the course item opens
        // CourseDetailActivity with its id as intent_id.
        tap(rv.item(study.list.indexOfFirst { it.product_type == 1 }))
        assertEquals(ListenDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val course = study.list.indexOfFirst { it.product_id == 101 }
        tap(rv.item(course))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals("101", next.getStringExtra("intent_id"))
    }

    @Test
    fun orderListFromMineTabOpensTheProduct() {
        AppTestSupport.login("orders-" + UUID.randomUUID())
        buy(5, 101); buy(1, 202); buy(9, 301) // the VIP card is no product the order list can open
        call("GET", "api/order/insert", "product_type" to 5, "product_id" to 102, "pay_type" to 4) // not paid: no order shown
        val main = start(MainActivity::class.java).get()
        tab(main, 2)
        tap(main.findViewById(R.id.tv_mine_order))
        val orders = AppTestSupport.startNext(main).get() as MyOrderListActivity
        // Only the two paid orders of types 5 and 1 are expected, as the order list shows them.
        waitUntil("the paid orders") { orders.list.size == 2 }
        assertEquals(listOf("共同基金常识", "基金定投入门训练营"), orders.list.map { it.name })
        val refresh = orders.findViewById<SmartRefreshLayout>(R.id.refresh)
        // loadMore calls the screen's listener directly. The second page comes back empty, so the
        // screen turns load-more off and the list stays at two.
        refresh.loadMore()
        waitUntil("the empty second page ends the list") { !refresh.loadMoreOn() }
        assertEquals(2, orders.list.size)
        // Row 1 is the course order for product 101, whose tap must open the course detail.
        tap(orders.findViewById<RecyclerView>(R.id.rlv_myorder_list).item(1))
        val next = shadowOf(orders).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals("101", next.getStringExtra("intent_id"))
    }
}

/** Whether the list still offers to load more (SmartRefreshLayout keeps it in a protected field). */
private fun SmartRefreshLayout.loadMoreOn(): Boolean =
    SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }.getBoolean(this)

/** A pull up to the end: what SmartRefreshLayout hands to the screen's listener (its gestures need a device). */
private fun SmartRefreshLayout.loadMore() = (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener")
    .apply { isAccessible = true }.get(this) as OnLoadMoreListener).onLoadMore(this)
