/*
 * Horizontal banner that pages one image at a time and auto-advances. addAll fills two lists that
 * the image and indicator adapters share. start runs a timer that scrolls to the next page. A
 * scroll listener copies the settled page into the indicator's curSelected. Touching the view
 * stops the timer, and releasing it starts the timer again, so start must follow addAll.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jz.jzfq.R
import com.jz.jzfq.ui.adapter.BannerAdapter
import com.jz.jzfq.ui.adapter.BannerIndicatorAdapter
import com.melrenia.des.extension.addSpaceDivider
import com.melrenia.des.extension.viewShow
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 轮播图
 */

class Banner : LinearLayout {

    /**
     * Handle of the running auto-scroll timer, or null before the first start.
     */
    private var mDisposables: Disposable? = null

    lateinit var bannerAdapter: BannerAdapter
    lateinit var indicatorAdapter: BannerIndicatorAdapter
    lateinit var rlv_banner: RecyclerView
    lateinit var rlv_banner_indicator: RecyclerView

    /**
     * These lists are owned here and handed to the adapters, so they are changed in place rather
     * than reassigned.
     */
    private val list = mutableListOf<String>()
    private val indicators = mutableListOf<String>()

    val snapHelper = PagerSnapHelper()
    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Returns the live backing list, which later addAll calls change.
     */
    fun getList(): List<String> {
        return list
    }

    fun getIndicators(): List<String> {
        return indicators
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {

        val v = LayoutInflater.from(context).inflate(R.layout.viewgroup_banner, this)
        rlv_banner = v.findViewById(R.id.rlv_banner)
        rlv_banner_indicator = v.findViewById(R.id.rlv_banner_indicator)
        rlv_banner_indicator.addSpaceDivider(5F, false)

        // Keeps both lists from passing their scrolls on to a scrolling parent.
        rlv_banner.isNestedScrollingEnabled = false
        rlv_banner_indicator.isNestedScrollingEnabled = false

        bannerAdapter = BannerAdapter(list)
        rlv_banner.adapter = bannerAdapter
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rlv_banner.layoutManager = linearLayoutManager
        // Makes a fling or smooth scroll settle on exactly one page.
        snapHelper.attachToRecyclerView(rlv_banner)

        indicatorAdapter = BannerIndicatorAdapter(indicators)
        rlv_banner_indicator.adapter = indicatorAdapter

        // 滑动停止后同步指示器的选中位置
        rlv_banner.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // With zero velocity the snap helper reports the page the list is resting
                        // on. With 3 items, lastIndex is 2, so a result of 3 would reset the
                        // selection to the first dot.
                        val cur = snapHelper.findTargetSnapPosition(linearLayoutManager, 0, 0)
                        if (cur <= list.lastIndex) {
                            indicatorAdapter.curSelected = cur
                        } else {
                            indicatorAdapter.curSelected = 0
                        }
                        indicatorAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    lateinit var linearLayoutManager: LinearLayoutManager

    fun start() {
        // With no items the timer is not created, so stop has nothing to dispose.
        if (list.isEmpty()) {
            return
        }
        // The first tick comes after 2 seconds and the rest every 10 seconds, delivered on the
        // main thread, which the RecyclerView calls need.
        mDisposables = Observable.interval(2, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(it: Long) {
                        val cur = snapHelper.findTargetSnapPosition(linearLayoutManager, 0, 0)
                        // Wraps around: with 3 items, page 0 goes to 1, 1 goes to 2, and 2 goes
                        // back to 0. The indicator updates later, when the scroll listener sees
                        // the idle state.
                        if (cur < list.lastIndex) {
                            rlv_banner.smoothScrollToPosition(cur + 1)
                        } else {
                            rlv_banner.smoothScrollToPosition(0)
                        }
                    }
                })
    }

    /**
     * Pauses auto-scroll while a finger is down or moving and resumes it on release or cancel. The
     * event is still passed on, so manual swiping keeps working.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                stop()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                start()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun stop() {
        // Does nothing if start never ran.
        mDisposables?.dispose()
    }

    /**
     * Replaces both lists with the same items, so there is always one indicator per page.
     * curSelected and the timer are left as they were.
     */
    fun addAll(items: List<String>) {
        list.clear()
        indicators.clear()

        list.addAll(items)
        indicators.addAll(items)

        // The indicator row is shown only when there is more than one page.
        rlv_banner_indicator.viewShow(indicators.size > 1)

        indicatorAdapter.notifyDataSetChanged()
        bannerAdapter.notifyDataSetChanged()
    }
}
