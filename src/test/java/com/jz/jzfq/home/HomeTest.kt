/*
 * Checks the home tab and the lists opened from it by starting MainActivity and following each tap
 * to the activity it starts. home() waits until the banners and both recommendation lists have
 * loaded, and every later step relies on that. logged() uses reflection to read the request log
 * the backend keeps for its analytics endpoints, and the test compares its size before and after a
 * run of taps. The private extensions at the end reach SmartRefreshLayout's listeners and flags by
 * reflection, because its pull gestures cannot run here.
 */
package com.jz.jzfq.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.youth.banner.Banner
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jz.jzfq.AppTestSupport
import com.jz.jzfq.AppTestSupport.screen
import com.jz.jzfq.AppTestSupport.start
import com.jz.jzfq.AppTestSupport.startNext
import com.jz.jzfq.AppTestSupport.tap
import com.jz.jzfq.AppTestSupport.waitUntil
import com.jz.jzfq.R
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.ui.main.recommend.RecommendFragment
import com.jz.jzfq.ui.main.recommend.courselist.CourseListActivity
import com.jz.jzfq.ui.main.recommend.listenlist.ListenListFragment
import com.jz.jzfq.ui.main.recommend.listenlist.ListenMainListActivity
import com.jz.jzfq.ui.main.recommend.story.StoryListActivity
import com.jz.jzfq.ui.main.recommend.story.detail.StoryDetailActivity
import com.jz.jzfq.ui.web.H5Activity
import com.jz.jzfq.widget.view.CourseListView
import com.jz.jzfq.widget.view.ListenListView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 8: the home tab, the course list, books by category, student stories. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Gives each test the fresh state from AppTestSupport.boot().
     */
    @Before
    fun boot() = AppTestSupport.boot()

    /**
     * Returns the main activity together with its single home fragment; single() fails if the
     * fragment manager holds none or more than one.
     */
    private fun home(): Pair<MainActivity, RecommendFragment> {
        val main = start(MainActivity::class.java).get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<RecommendFragment>().single()
        waitUntil("the home tab filled") {
            // Two course names are checked on screen together with the two banners, because the
            // sections load separately and a test must not start on a half-filled tab.
            screen(main).let { it.contains("基金定投入门训练营") && it.contains("漫步华尔街") } && home.banners.size == 2
        }
        return main to home
    }

    /** What the stand-in logged under [path] (the analytics endpoints only store what they get). */
    @Suppress("UNCHECKED_CAST")
    private fun logged(path: String): List<JsonObject> {
        // The backend object's private api field holds the log list; isAccessible is needed
        // because neither field is public.
        val api = AppTestSupport.backend.javaClass.getDeclaredField("api").apply { isAccessible = true }.get(AppTestSupport.backend)
        val logs = api.javaClass.getDeclaredField("logs").apply { isAccessible = true }.get(api) as List<JsonObject>
        // Filters while holding api's monitor, and filter copies the matching entries, so the
        // caller gets a snapshot that later requests do not change.
        return synchronized(api) { logs.filter { it["path"].asString == path } }
    }

    /**
     * Takes the started intent off the activity's queue, so each call sees the next one and two
     * calls never return the same intent.
     */
    private fun opened(from: Activity): Intent = shadowOf(from).nextStartedActivity

    private fun RecyclerView.clickItem(position: Int) {
        // A 1080 px wide pass with up to 4000 px of height lays out enough rows that
        // findViewHolderForAdapterPosition finds the target; without it the holder is null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        tap(findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun homeTabShowsBannersAdAndRecommendationsAndRefreshes() {
        val (main, home) = home()
        assertTrue(main.findViewById<View>(R.id.iv_recommen_adv).isShown)
        assertEquals(listOf("基金定投入门训练营", "指数基金视频课"), main.findViewById<CourseListView>(R.id.rlv_recommend_course).list.map { it.name })
        assertEquals(listOf("漫步华尔街", "富爸爸穷爸爸"), main.findViewById<ListenListView>(R.id.rlv_recommend_listen).list.map { it.name })
        // The old data is cleared first, so the wait below can only pass once the refresh has
        // really reloaded both banners and courses.
        home.banners.clear()
        main.findViewById<CourseListView>(R.id.rlv_recommend_course).clean()
        main.findViewById<SmartRefreshLayout>(R.id.refresh).pull()
        waitUntil("the pull to refresh reload") { home.banners.size == 2 && main.findViewById<CourseListView>(R.id.rlv_recommend_course).list.size == 2 }
    }

    @Test
    fun bannerAndAdOpenTheirTargetsAndMarkTheRecommendation() {
        val (main, _) = home()
        // Counts the log entries already present, so only the marks from the four taps below are
        // compared.
        val before = logged("api/log/recommend").size
        val banner = main.findViewById<Banner<*, *>>(R.id.banner_recommend)
        fun clickBanner(page: Int) {
            // The pager moves without smooth scrolling, and the layout that follows makes the
            // target page's item view exist before it is tapped.
            banner.viewPager2.setCurrentItem(page, false) // swiped to the page, laid out as on a phone
            banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            banner.layout(0, 0, 1080, 400)
            tap((banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!.itemView)
        }
        // banner 1: a course (navigate_type 4, product_type 5); the carousel loops, so page 1 is the first banner
        clickBanner(1)
        val course = opened(main)
        assertEquals(CourseDetailActivity::class.java.name, course.component!!.className)
        assertEquals("101", course.getStringExtra("intent_id"))
        // the capsule ad: a book (navigate_type 4, product_type 1)
        tap(main.findViewById(R.id.iv_recommen_adv))
        val book = opened(main)
        assertEquals(ListenDetailActivity::class.java.name, book.component!!.className)
        assertEquals("201", book.getStringExtra("intent_id"))
        // a recommended course
        main.findViewById<CourseListView>(R.id.rlv_recommend_course).clickItem(1)
        // Position 1 of the recommended courses opens course 103.
        assertEquals("103", opened(main).getStringExtra("intent_id"))
        // banner 2: a web link (navigate_type 2)
        clickBanner(2)
        val web = opened(main)
        assertEquals(H5Activity::class.java.name, web.component!!.className)
        assertTrue(web.extras.toString().contains("https://static.example.com/jzfq/h5/activity.html"))
        // Four taps give four marks: the two banners, the capsule ad and the recommended course.
        waitUntil("the four recommendation marks") { logged("api/log/recommend").size == before + 4 }
        val marks = logged("api/log/recommend").drop(before)
        // The web banner names no product, so its mark's product_id reads as null; the other three
        // carry the ids opened above.
        assertEquals(setOf("101", "201", "103", null), marks.map { it["product_id"]?.asString }.toSet())
        assertTrue(marks.toString(), marks.any { it["product_id"]?.asString == "103" && it["recommend_type"]?.asString == "4" && it["recommend_id"]?.asString == "103" })
    }

    @Test
    fun courseListPagesToTheEndAndOpensACourse() {
        val (main, _) = home()
        tap(main.findViewById(R.id.tv_recommend_goto_course))
        val list = startNext(main).get() as CourseListActivity
        val view = list.findViewById<CourseListView>(R.id.rlv_course_list)
        // The first page holds three courses, and load more is still offered after it.
        waitUntil("the first page") { view.list.size == 3 }
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refresh)
        assertTrue(refresh.loadMoreOn())
        refresh.loadMore()
        // The backend answers the second page with nothing, which turns load more off while the
        // three courses stay.
        waitUntil("the empty next page ends the list") { !refresh.loadMoreOn() }
        assertEquals(3, view.list.size)
        view.clickItem(2)
        val course = opened(list)
        assertEquals(CourseDetailActivity::class.java.name, course.component!!.className)
        assertEquals("103", course.getStringExtra("intent_id"))
    }

    @Test
    fun booksByCategoryTabsListTheirBooks() {
        val (main, _) = home()
        tap(main.findViewById(R.id.tv_recommend_goto_listen))
        val books = startNext(main).get() as ListenMainListActivity
        // The three tab titles come from the module request, so the pager's fragments are read
        // only after they have arrived.
        waitUntil("the tabs from api/financing/module") { books.titles.size == 3 }
        assertEquals(listOf("全部", "基金入门", "财商思维"), books.titles)
        fun shown(tab: Int): List<String> {
            // Selecting the tab creates its fragment, and the wait below holds until its view
            // exists and its list has books.
            books.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_listen_main_list).currentItem = tab
            val f = books.fragments[tab] as ListenListFragment
            waitUntil("tab $tab's books") { f.view != null && f.rlv_list().list.isNotEmpty() }
            return f.rlv_list().list.map { it.name }
        }
        // Tab 0 lists all four books, while tab 2 lists only two.
        assertEquals(4, shown(0).size)
        assertEquals(setOf("富爸爸穷爸爸", "小狗钱钱"), shown(2).toSet())
        val view = (books.fragments[2] as ListenListFragment).rlv_list()
        view.clickItem(0)
        val book = opened(books)
        assertEquals(ListenDetailActivity::class.java.name, book.component!!.className)
        // The opened book is the first row's product_id, passed on as a string.
        assertEquals(view.list[0].product_id.toString(), book.getStringExtra("intent_id"))
        // With the network cut the screen opens again; it must show the error toast and drop the
        // loading view rather than keep spinning.
        AppTestSupport.offline {
            tap(main.findViewById(R.id.tv_recommend_goto_listen))
            val again = startNext(main).get()
            waitUntil("the error instead of the loading page") { AppTestSupport.toast() == "访问出错,请重试~" && !loading(again.window.decorView) }
        }
    }

    /**
     * Looks for any shown ProgressBar anywhere in the view tree by walking each ViewGroup's
     * children.
     */
    private fun loading(v: View): Boolean =
        v.isShown && (v is android.widget.ProgressBar || v is android.view.ViewGroup && (0 until v.childCount).any { loading(v.getChildAt(it)) })

    private fun ListenListFragment.rlv_list() = requireView().findViewById<ListenListView>(R.id.rlv_listen_list)

    @Test
    fun storiesLikeAndOpen() {
        // A random reader means a fresh account, so the first story starts unliked and the like
        // below counts once.
        AppTestSupport.login("reader-" + java.util.UUID.randomUUID())
        val stories = start(StoryListActivity::class.java).get()
        waitUntil("the stories") { stories.list.size == 2 }
        val rv = stories.findViewById<RecyclerView>(R.id.rlv_story_list)
        val first = stories.list[0]
        val likes = first.like_count
        // Laid out at phone width so that the first row and its like checkbox exist before the
        // tap.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        tap(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.cb_item_like_count))
        waitUntil("the like") { stories.list[0].is_like == 1 }
        // The count shown rises by exactly one, e.g. 12 likes before the tap gives 13.
        assertEquals(likes + 1, stories.list[0].like_count)
        // kept by the stand-in: a new list shows it liked
        val again = start(StoryListActivity::class.java).get()
        waitUntil("the stories again") { again.list.size == 2 }
        assertEquals(1, again.list.first { it.id == first.id }.is_like)
        // The tap goes to the first activity's list, so the detail intent is read from that
        // activity's queue.
        rv.clickItem(1)
        val detail = opened(stories)
        assertEquals(StoryDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(stories.list[1].id.toString(), detail.getStringExtra("intent_id"))
    }

    @Test
    fun storyDetailLikeAndShareCopiesTheLink() {
        AppTestSupport.login("reader-" + java.util.UUID.randomUUID())
        val detail = start(StoryDetailActivity::class.java, Intent().putExtra("intent_id", "402")).get()
        waitUntil("the story") { screen(detail).contains("程序员的理财笔记") }
        val like = detail.findViewById<CheckBox>(R.id.cb_story_detail_like)
        // The detail's body is loaded as HTML with loadDataWithBaseURL; the shadow records the
        // last call, so its data can be searched.
        waitUntil("the HTML detail") { detail.findViewById<android.webkit.WebView>(R.id.wb_h5_page)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        assertTrue(shadowOf(detail.findViewById<android.webkit.WebView>(R.id.wb_h5_page)).lastLoadDataWithBaseURL.data.contains("从月光族到有了应急金"))
        // The label ends in the suffix removed here, which leaves the number of likes before the
        // tap.
        val likes = like.text.toString().removeSuffix("人点赞").toInt()
        assertFalse(like.isChecked)
        // The view is marked as pressed before the tap, as press() in the listening tests does for
        // a button that only reacts to a pressed state.
        like.isPressed = true
        tap(like)
        waitUntil("the like") { like.text.toString() == "${likes + 1}人点赞" }
        assertTrue(like.isChecked)
        tap(detail.findViewById(R.id.tv_story_detaiil_share))
        val share = AppTestSupport.dialog(detail)!!
        tap(share.requireView().findViewById(R.id.tv_share_copy_link))
        val clip = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copying the link puts the story's share URL, which includes id 402, on the clipboard as
        // the first item.
        assertEquals("https://static.example.com/jzfq/share/story/402", clip.primaryClip!!.getItemAt(0).text.toString())
    }
}

/** Whether the list still offers to load more (SmartRefreshLayout keeps it in a protected field). */
private fun SmartRefreshLayout.loadMoreOn(): Boolean =
    SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }.getBoolean(this)

/** A pull down / up to the end: what SmartRefreshLayout hands to the screen's listener (its gestures need a device). */
private fun SmartRefreshLayout.pull() = field<OnRefreshListener>("mRefreshListener").onRefresh(this)
/**
 * Calls the stored load-more listener the same way pull() calls the refresh listener, with the
 * layout itself as the argument.
 */
private fun SmartRefreshLayout.loadMore() = field<OnLoadMoreListener>("mLoadMoreListener").onLoadMore(this)
/**
 * Reads a private field of SmartRefreshLayout by name; the unchecked cast means a wrong type fails
 * only where the result is used.
 */
private fun <T> SmartRefreshLayout.field(name: String): T =
    @Suppress("UNCHECKED_CAST") (SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T)
