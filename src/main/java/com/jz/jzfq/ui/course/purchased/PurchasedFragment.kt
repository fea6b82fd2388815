/*
 * Shows a purchased course's header (study progress, title, cover, counts, tags) and a three-tab
 * pager, built entirely from the arguments that newInstance packs. initViewAndData reads those
 * arguments, then fills the views, builds the catalog tab and wires the tab strip to the pager; it
 * uses requireView, so it must run after the view exists. The catalog fragment's loaded learning
 * entry later decides where the study button leads: a live page, the text page or the video page.
 * When the presenter cannot save a study-mode change, submitFailure undoes the mode in both this
 * fragment's bean and the catalog.
 */
package com.jz.jzfq.ui.course.purchased

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.common.base.FragmentAdapter
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.extension.startH5Act
import com.jz.jzfq.extension.startLoginAct
import com.jz.jzfq.model.CourseDetailBean
import com.jz.jzfq.ui.course.catalog.CatalogFragment
import com.jz.jzfq.ui.note.NoteListFragment
import com.jz.jzfq.ui.play.VideoActivity
import com.jz.jzfq.ui.textpage.TextPageActivity
import com.jz.jzfq.ui.web.H5PageFragment
import com.jz.jzfq.widget.ScaleTransitionPagerTitleView
import com.jz.jzfq.widget.view.CommonCoordinator
import com.jz.jzfq.widget.view.TagListView
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.load
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewShow
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import java.util.ArrayList

class PurchasedFragment : BaseFragment<PurchasedPresenter>(), PurchasedView {

    companion object {
        /**
         * Stores the bean, type and id under the same keys that initViewAndData reads back, so the
         * bean must be Serializable.
         */
        fun newInstance(bean: CourseDetailBean, id: String, type: String): PurchasedFragment =
            PurchasedFragment().apply {
                arguments = Bundle().apply {
                    this.putSerializable("intent_info", bean)
                    this.putString("intent_type", type)
                    this.putString("intent_id", id)
                }
            }

    }

    lateinit var bean: CourseDetailBean
    var catalogFragment: CatalogFragment? = null
    lateinit var mFragmentAdapter: FragmentAdapter
    /**
     * Tab titles in page order: index 0 is the introduction, 1 the catalog and 2 the notes. This
     * list must stay the same length and order as fragments, because the indicator's count and its
     * click targets come from it.
     */
    val titles = mutableListOf("课程介绍", "课程列表", "学员成果")
    val fragments: MutableList<Fragment> = ArrayList()
    var id: String = ""
    var type: String = ""

    override fun loadPresenter(): PurchasedPresenter = PurchasedPresenter(this)

    override fun initViewAndData() {
        // getString returns a nullable value, and appending "" turns a missing id or type into the
        // text "null" rather than a null.
        id = arguments!!.getString("intent_id") + ""
        type = arguments!!.getString("intent_type") + ""
        bean = arguments!!.getSerializable("intent_info") as CourseDetailBean
        //悬浮按钮
        floatViewHolder = requireView().findViewById<CommonCoordinator>(R.id.coordinator).getFloatView()
        // Percentage of lessons learned, computed in Double so integer division does not round to
        // 0. For example, 3 learned of 12 gives 0.25 * 100 = 25. With task_count 0, the division
        // gives Infinity or NaN, and toInt turns these into Int.MAX_VALUE or 0.
        requireView().findViewById<ProgressBar>(R.id.pb_purchased_study).progress =
            ((bean.learn_count / bean.task_count.toDouble()) * 100).toInt()


        requireView().findViewById<TextView>(R.id.tv_purchased_had_study).text =
            "${bean.learn_count}/${bean.task_count}"
        requireView().findViewById<TextView>(R.id.tv_purchased_title).text = bean.name
        requireView().findViewById<ImageView>(R.id.iv_purchased_logo).load(bean.thumb, 2)
        requireView().findViewById<TextView>(R.id.tv_purchased_content).text =
            "${bean.task_count}节课｜${bean.read_count}人学习"
        requireView().findViewById<TagListView>(R.id.rlv_purchased_tags).clean()
        requireView().findViewById<TagListView>(R.id.rlv_purchased_tags).addAll(bean.tag)
        requireView().findViewById<TagListView>(R.id.rlv_purchased_tags).update()

        //课程列表
        catalogFragment = CatalogFragment.newInstance(id, type)
        // Gives the catalog the course's current study mode before it joins the pager;
        // submitFailure later resets the same value.
        catalogFragment?.apply {
            setStudyMode(this@PurchasedFragment.bean.study_status)
        }
        // Adds the pages in the same order as titles: a web page showing the manuscript, the
        // catalog, then the note list.
        fragments.also {
            it.add(H5PageFragment.newInstance(bean.manuscript))
            catalogFragment?.apply { it.add(this) }
            it.add(NoteListFragment.newInstance(id, type, "", false, true))
        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Each title view stores its own index, so tapping it jumps the pager straight to that
            // page.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.run {
                    minScale = 1f
                    normalColor = context!!.resources.getColor(R.color.zlib_666666)
                    selectedColor = context.resources.getColor(R.color.zlib_333333)
                    textSize = 16f
                    setIncludeFontPadding(false)
                    text = titles[index]
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            requireView().findViewById<ViewPager>(R.id.vp_purchased).currentItem =
                                index
                        }

                    })
                }
                return titleView
            }

            override fun getCount(): Int = titles.size
            // Draws an exactly 25dp wide, 3dp high rounded line under the selected title, instead
            // of a line matching the text width.
            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = 25f.dpToPx().toFloat()
                    lineHeight = 3f.dpToPx().toFloat()
                    roundRadius = 3f.dpToPx().toFloat()
                    setColors(context!!.resources.getColor(R.color.color_FF5500))
                }
            }
        }
        // Gives the pager its adapter and starting page before the indicator is attached and bound
        // to it.
        initViewPager(titles, fragments)
        commonNavigator.isAdjustMode = true
        commonNavigator.overScrollMode = View.OVER_SCROLL_NEVER
        requireView().findViewById<MagicIndicator>(R.id.tabs_purchased).navigator =
            commonNavigator
        // Forwards the pager's scroll and page changes to the indicator, so the tabs follow swipes
        // as well as taps.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.tabs_purchased),
            requireView().findViewById<ViewPager>(R.id.vp_purchased)
        )

        requireView().findViewById<TextView>(R.id.tv_purchase_goto_study).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Without a saved token, the user is sent to login and nothing else happens.
                val memberToken = LocalRemark.getRemark(LocalRemark.KEY_TOKEN)
                if (memberToken.isNullOrEmpty()) {
                    startLoginAct(false)
                    return
                }
                bean.let { course ->
                    val learning = catalogFragment?.bean?.learning
                    // A missing learning entry in the catalog's data is treated as a course that
                    // has not unlocked yet. The toast names camp_time as the unlock date.
                    if (learning == null) {
                        showToast("该课程解锁日期为${course.camp_time}，到时候会有消息提醒您学习哦~")
                        return@let
                    }
                    // Task type "12" opens live_link in a web page instead of a lesson, passing an
                    // empty string when the link is null.
                    if (learning.task_type == "12") {
                        activity?.startH5Act("", catalogFragment?.bean?.learning?.live_link ?: "")
                        return
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("intent_mode", TextPageActivity.Mode.Course)
                    bundle.putString("intent_id", id)
                    bundle.putString("intent_type", type)
                    catalogFragment?.bean?.learning?.let { learning ->
                        MobclickAgent.onEvent(context, "cd_study_button_click", hashMapOf<String,String>().also {
                            it["chapter_name"] = learning.name
                        })

                        // The study mode picks the screen (1 audio, 2 video, following the note on
                        // submitFailure). Mode 1 opens the text page and mode 2 the video page.
                        // Any other value falls back to course_type, where 2 means video and
                        // anything else means the text page.
                        when (bean.study_status) {
                            1 -> {
                                bundle.putString("book_id", learning.task_id.toString())
                                bundle.putString("chapter_id", learning.chapter_id.toString())
                                // The text page needs is_free as an Int, so a null is_free throws
                                // here.
                                bundle.putInt("is_free", learning.is_free!!)
                                startAct(TextPageActivity::class.java, bundle)
                            }
                            2 -> {
                                // The video screen uses its own intent_ prefixed keys and receives
                                // is_free as a String, so a null arrives as "null".
                                val bundle1 = Bundle()
                                bundle1.putString("intent_product_type", type)
                                bundle1.putString("intent_product_id", id)
                                bundle1.putString("intent_book_id", learning.task_id.toString())
                                bundle1.putString("intent_stage_id", learning.stage_id.toString())
                                bundle1.putString("is_free", learning.is_free.toString())
                                startAct(VideoActivity::class.java, bundle1)
                            }
                            else -> {
                                if (bean.course_type == 2){
                                    val bundle1 = Bundle()
                                    bundle1.putString("intent_product_type", type)
                                    bundle1.putString("intent_product_id", id)
                                    bundle1.putString("intent_book_id", learning.task_id.toString())
                                    bundle1.putString("intent_stage_id", learning.stage_id.toString())
                                    bundle1.putString("is_free", learning.is_free.toString())
                                    startAct(VideoActivity::class.java, bundle1)

                                }else{
                                    bundle.putString("book_id", learning.task_id.toString())
                                    bundle.putString("chapter_id", learning.chapter_id.toString())
                                    bundle.putInt("is_free", learning.is_free!!)
                                    startAct(TextPageActivity::class.java, bundle)

                                }


                            }
                        }
                    }
                }
            }

        })
        requireView().findViewById<TextView>(R.id.tv_purchase_setting).apply {
            // The study setting button is visible only when is_together is 1.
            viewShow(bean.is_together == 1)
        }
        requireView().findViewById<TextView>(R.id.tv_purchase_setting).setOnClickListener(StudySettingClickListener(this@PurchasedFragment))
    }
    private fun initViewPager(mTitle: List<String>, fragments: List<Fragment>) {
        mFragmentAdapter = FragmentAdapter(childFragmentManager, fragments, mTitle)
        requireView().findViewById<ViewPager>(R.id.vp_purchased).adapter = mFragmentAdapter
        // A limit of 3 keeps all three pages alive, so the catalog's loaded data stays available
        // to the study button while other tabs are shown.
        requireView().findViewById<ViewPager>(R.id.vp_purchased).offscreenPageLimit = 3
        // Opens on the catalog tab (index 1), not the introduction.
        requireView().findViewById<ViewPager>(R.id.vp_purchased).currentItem = 1
    }

    override fun getLayout(): Int = R.layout.fragment_purchased

    /**
     * 学习模式没存上: 提示并回到切换前的模式(1音频, 2视频)
     */
    override fun submitFailure(msg: String, mode: Int) {
        showToast(msg)
        // 3 - mode flips between the two modes, returning to the one in use before the switch. For
        // example, a failed switch to 2 (video) restores 1 (audio).
        bean.study_status = 3 - mode
        catalogFragment?.setStudyMode(3 - mode)
    }
}
