/*
 * Builds the study page as two swipeable tabs, courses and listening, each a StudyListFragment
 * given its product_type (5 and 1). initViewAndData fills list first and then gives that same list
 * to the ViewPager adapter, so list positions match page positions. The tab strip is a
 * MagicIndicator whose CommonNavigator moves the pager when a title is tapped, and
 * ViewPagerHelper.bind keeps it in step when the user swipes. When the fragment is shown again
 * after being hidden, the page now on screen is refreshed.
 */
package com.jz.jzfq.ui.main.study

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.common.base.FragmentAdapter
import com.jz.jzfq.ui.main.study.list.StudyListFragment
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.utils.DensityUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class StudyFragment : BaseFragment<StudyPresenter>(), StudyView {
    companion object {
        fun newInstance(): StudyFragment {
            // No arguments are passed, so the Bundle is left empty.
            val args = Bundle().apply {
            }
            val fragment = StudyFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * List entries are looked up by ViewPager position, so their order must match the titles list.
     */
    val list: MutableList<StudyListFragment> = arrayListOf()

    override fun loadPresenter() = StudyPresenter(this)

    override fun getLayout() = R.layout.fragment_study
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            // Only the visible tab is reloaded, and this relies on list having been filled by
            // initViewAndData.
            list[requireView().findViewById<ViewPager>(R.id.vp_study).currentItem].refresh()
        }
    }

    override fun initViewAndData() {
        val titles = listOf("课程","听书")
        // product_type is set on each page before the page goes to the adapter, so titles[0] pairs
        // with type 5 and titles[1] pairs with type 1.
        this.list.add(StudyListFragment.newInstance().apply { product_type = 5 })
        this.list.add(StudyListFragment.newInstance().apply { product_type = 1 })
        initViewPager(titles, list)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.normalColor =
                    context.resources.getColor(R.color.color_828282)
                simplePagerTitleView.selectedColor =
                    context.resources.getColor(R.color.color_331E14)
                simplePagerTitleView.textSize = 22f
                simplePagerTitleView.setIncludeFontPadding(false)
                // With adjust mode off, each title keeps its own width, so these 15dp on each side
                // set the gap between the titles.
                simplePagerTitleView.setPadding(
                    DensityUtil.dp2px(15f),
                    0,
                    DensityUtil.dp2px(15f),
                    0
                )
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setOnClickListener {
                    //切换viewpager的选中位置
                    requireView().findViewById<ViewPager>(R.id.vp_study).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY keeps the underline at lineWidth, which is 30dp, whatever the width
                // of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = 30f.dpToPx().toFloat()
                indicator.lineHeight = 4f.dpToPx().toFloat()
                indicator.roundRadius = 1f.dpToPx().toFloat()
                indicator.setColors(context.resources.getColor(R.color.color_FF5500))
                return indicator
            }
        }

        //关闭均匀填充
        commonNavigator.isAdjustMode = false
        // 关闭回弹效果
        commonNavigator.overScrollMode = View.OVER_SCROLL_NEVER
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.tab_study)
        magicIndicator.navigator = commonNavigator
        // The container is read after navigator is assigned, because CommonNavigator creates its
        // title container when it is attached to the MagicIndicator.
        val titleContainer = commonNavigator.titleContainer
        // SHOW_DIVIDER_MIDDLE draws line_h_tab only between titles, so the two tabs get one
        // divider, inset by the 18dp dividerPadding.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = 18f.dpToPx()
        titleContainer.dividerDrawable = requireContext().resources.getDrawable(R.drawable.line_h_tab)

        // Without this binding, a swipe would change the page but leave the indicator and the
        // title colors on the old tab.
        ViewPagerHelper.bind(requireView().findViewById(R.id.tab_study), requireView().findViewById(R.id.vp_study))
    }

    private fun initViewPager(list: List<String>, fragments: List<Fragment>) {
        val adapter = FragmentAdapter(childFragmentManager, fragments, list)
        requireView().findViewById<ViewPager>(R.id.vp_study).adapter = adapter
        // With two pages, a limit of 1 keeps both pages created, so switching tabs does not
        // rebuild the other list.
        requireView().findViewById<ViewPager>(R.id.vp_study).offscreenPageLimit = 1
        requireView().findViewById<ViewPager>(R.id.vp_study).currentItem = 0
    }
}
