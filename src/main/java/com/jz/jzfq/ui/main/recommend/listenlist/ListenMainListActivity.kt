/*
 * Hosts the daily-listen screen: a tab strip bound to a ViewPager whose pages are
 * ListenListFragment instances, one per category. initViewAndData sets up the navigator, binds it
 * and asks the presenter for categories. initTypesSuccess then fills the titles and fragments,
 * builds the adapter, refreshes the navigator and only then hides the loading page. Tab clicks and
 * page selections both log a book_sort_click analytics event with the tab's title.
 */
package com.jz.jzfq.ui.main.recommend.listenlist

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.base.FragmentAdapter
import com.jz.jzfq.model.ListenTypeListBean
import com.jz.jzfq.widget.ScaleTransitionPagerTitleView
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.viewShow
import kotlinx.android.synthetic.main.activity_listen_main_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 每日听书
 * */
class ListenMainListActivity : BaseActivity<ListenMainListPresenter>(), ListenMainListView {
    override fun loadPresenter(): ListenMainListPresenter {
        return ListenMainListPresenter(this)
    }

    /**
     * fragments and titles are parallel lists, so index i of one matches index i of the other, and
     * the navigator adapter reads titles by that index.
     */
    val fragments: MutableList<Fragment> = mutableListOf()
    val titles: MutableList<String> = mutableListOf()
    /**
     * Assigned only in initViewPager, so it must not be used before the categories have loaded.
     */
    lateinit var mFragmentAdapter: FragmentAdapter
    override fun getLayout(): Int {
        return R.layout.activity_listen_main_list
    }

    lateinit var navigator: CommonNavigator
    override fun initViewAndData() {
        setNavBarTitle("每日听书")
        showLoadingPage()

        floatViewHolder = coordinator.getFloatView()

        navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count is zero until the categories arrive, so no tab views are built before
                // then.
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return ScaleTransitionPagerTitleView(context).apply {
                    normalColor = context!!.resources.getColor(R.color.zlib_666666)
                    selectedColor = context.resources.getColor(R.color.zlib_333333)
                    textSize = 20f

                    minScale = 0.8f
                    includeFontPadding = false
                    text = titles[index]
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            MobclickAgent.onEvent(this@ListenMainListActivity, "book_sort_click",
                                HashMap<String, String>().apply { put("sort_name", titles[index]) })

                            vp_listen_main_list.currentItem = index

                        }

                    })
                }
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the indicator at the fixed lineWidth of 25dp rather than
                    // at the tab's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = 3f.dpToPx().toFloat()
                    lineWidth = 25f.dpToPx().toFloat()
                    lineHeight = 3f.dpToPx().toFloat()
                    setColors(context!!.resources.getColor(R.color.color_FF5500))
                }

            }
        }
        navigator.overScrollMode = View.OVER_SCROLL_NEVER
        // Sets the horizontal point the navigator scrolls the selected tab toward, about one
        // eighth of the strip's width from the left.
        navigator.scrollPivotX = 0.125f
        tab_listen_main_list.navigator = navigator


        // Binding makes the indicator follow ViewPager swipes and page changes.
        ViewPagerHelper.bind(tab_listen_main_list, vp_listen_main_list)

        // Requested only after the navigator exists and is bound, because the success callback
        // calls setAdjustMode and notifyDataSetChanged on it.
        mPresenter.initTypes()

        vp_listen_main_list.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Logs the same book_sort_click event as a tab click, keyed by the title at the
            // selected position.
            override fun onPageSelected(position: Int) {
                MobclickAgent.onEvent(this@ListenMainListActivity, "book_sort_click",
                    HashMap<String, String>().apply { put("sort_name", titles[position]) })

            }
        })

    }

    override fun initTypesSuccess(types: List<ListenTypeListBean>) {
        // The "全部" tab always comes first and uses mode -1, which means unfiltered, while each
        // category adds its own id. For example, two categories give three tabs: all, A and B.
        titles.add("全部")
        fragments.add(ListenListFragment.newInstance(-1))
        types.forEach { listenTypeListBean ->
            titles.add(listenTypeListBean.name)
            fragments.add(ListenListFragment.newInstance(listenTypeListBean.id))
        }
        // The tab strip is shown only when there is at least one category besides the "全部" tab.
        tab_listen_main_list.viewShow(titles.size > 1)
        initViewPager(titles, fragments)
        // Adjust mode spreads the tabs across the width when there are three or fewer. For
        // example, two categories give 3 titles and turn it on, while three categories give 4
        // titles and leave the strip scrolling.
        navigator.setAdjustMode(titles.size <= 3)
        mFragmentAdapter.notifyDataSetChanged()
        navigator.notifyDataSetChanged()
        dismissLoadingPage()
    }


    override fun initTypesFailure(msg: String) {
        // On failure only a toast is shown, and the loading page stays up.
        showToast(msg)
    }


    private fun initViewPager(titles: List<String>, fragments: List<Fragment>) {
        // The adapter receives the same list instances that the titles and fragments fields hold.
        mFragmentAdapter = FragmentAdapter(supportFragmentManager, fragments, titles)
        vp_listen_main_list.apply {
            adapter = mFragmentAdapter
            offscreenPageLimit = 1
            currentItem = 0
        }
    }

    override fun onResume() {
        super.onResume()
        // A page-view event is logged on every resume, including when the user returns from
        // another screen.
        MobclickAgent.onEvent(this@ListenMainListActivity, "book_page_view")


    }
}
