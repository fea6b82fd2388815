/*
 * Shows the recommendation screen: a banner carousel, a recommended course list with an optional
 * capsule ad, and a recommended listen list. Each part is filled by its own RecommendPresenter
 * call. All three loads fire together on onResume, when the fragment is unhidden, and on
 * pull-to-refresh. Only the banner result, success or failure, finishes the refresh indicator.
 * Banner items and the capsule route taps the same way: navigate_type 2 opens the m_link page, and
 * navigate_type 4 opens listen detail when product_type is 1 and course detail otherwise. Entry
 * labels log an analytics event and a DataMarkManager mark before opening their list screens.
 */
package com.jz.jzfq.ui.main.recommend

import android.os.Bundle

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.extension.startH5Act
import com.jz.jzfq.model.BannerBean
import com.jz.jzfq.model.ListenListBean
import com.jz.jzfq.model.RecommendCourseBean
import com.jz.jzfq.ui.adapter.ImageBannerAdapter
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.main.recommend.courselist.CourseListActivity
import com.jz.jzfq.ui.main.recommend.listenlist.ListenMainListActivity
import com.jz.jzfq.ui.main.recommend.story.StoryListActivity
import com.jz.jzfq.utils.DataMarkManager
import com.umeng.analytics.MobclickAgent
import com.youth.banner.indicator.CircleIndicator
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.load
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewShow
import kotlinx.android.synthetic.main.fragment_recommend.*

class RecommendFragment : BaseFragment<RecommendPresenter>(), RecommendView {

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle, so it expects no creation parameters.
         */
        fun newInstance(): RecommendFragment {
            return RecommendFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    // Assigned in initViewAndData; a banner result arriving before that would hit an uninitialized
    // property.
    lateinit var bannerAdapter: ImageBannerAdapter
    // Holds the banner cover strings. The adapter is built on this same list, so updates mutate it
    // in place and then notify the adapter.
    val banners = mutableListOf<String>()

    override fun loadPresenter(): RecommendPresenter {
        return RecommendPresenter(this)
    }

    override fun initViewAndData() {
        bannerAdapter = ImageBannerAdapter(banners)
        banner_recommend.addBannerLifecycleObserver(this)
            .setAdapter(bannerAdapter)
            .setIndicator(CircleIndicator(context))
        banner_recommend.setBannerRound(8f.dpToPx().toFloat())
        banner_recommend.setIndicatorNormalColor(resources.getColor(R.color.white_50a))
        banner_recommend.setIndicatorSelectedColor(resources.getColor(R.color.white))
        // Each entry label logs its own Umeng event and mark number, then opens the matching list
        // screen.
        tv_recommend_goto_course.setOnClickListener {
            MobclickAgent.onEvent(context, "f_course_selection_click");
            DataMarkManager.mark(1403);
            startAct(CourseListActivity::class.java)
        }
        tv_recommend_goto_story.setOnClickListener {
            MobclickAgent.onEvent(context, "f_student_stories_click");
            DataMarkManager.mark(1405);
            startAct(StoryListActivity::class.java)
        }
        tv_recommend_goto_listen.setOnClickListener {
            MobclickAgent.onEvent(context, "f_daily_listening_click");
            DataMarkManager.mark(1404);
            startAct(ListenMainListActivity::class.java)
        }
        rlv_recommend_course.isNestedScrollingEnabled = false
        rlv_recommend_listen.isNestedScrollingEnabled = false
        rlv_recommend_course.setRecommend(true)
        rlv_recommend_listen.setRecommend(true)
        // Pull-to-refresh reruns the same three loads as onResume.
        refresh.setOnRefreshListener {
            mPresenter.initData()
            mPresenter.loadRecommendCourseData()
            mPresenter.loadRecommendListenData()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_recommend
    }

    override fun initSuccess(t: BannerBean) {
        val bannerList = t.banner_list
        // A null banner_list leaves the previous covers in place, but the carousel is then hidden
        // below, so stale covers are not shown.
        if (bannerList != null) {
            banners.clear()
            banners.addAll(bannerList.map { it.cover })
            bannerAdapter.notifyDataSetChanged()
        }
        banner_recommend.viewShow(!bannerList.isNullOrEmpty())
        // The listener is replaced on every success and captures this response's bannerList.
        // position indexes it directly, which lines up with banners because banners was built by
        // mapping the same list in order.
        banner_recommend.setOnBannerListener { _, position ->
            val bean = bannerList!![position]
            // The event records the banner id under the key banner_name.
            bean?.let { b ->
                MobclickAgent.onEvent(context, "f_banner_click", HashMap<String, String>().apply {
                    put("banner_name", b.id.toString())
                })
            }
            // Only navigate_type 2 and 4 navigate; any other value just logs the click.
            when (bean.navigate_type) {
                //网页跳转类型
                2 -> {
                    DataMarkManager.recommendMark(
                        bean.recommend_type,
                        bean.recommend_id
                    )
                    activity?.let {
                        it.startH5Act("", bean.m_link)
                    }
                }
                //直接跳转类型
                4 -> {
                    DataMarkManager.recommendMark(
                        bean.recommend_type,
                        bean.recommend_id,
                        bean.product_id.toString(),
                        bean.product_type.toString()
                    )
                    val bundle = Bundle()
                    bundle.putString("intent_id", bean.product_id.toString())
                    bundle.putString("intent_type", bean.product_type.toString())
                    // For example, product_type 1 opens ListenDetailActivity, while 2 or any other
                    // value opens CourseDetailActivity. Both receive the id and type as strings.
                    if (bean.product_type == 1) {
                        startAct(ListenDetailActivity::class.java, bundle)
                    } else {
                        startAct(CourseDetailActivity::class.java, bundle)
                    }
                }
            }
        }
        // Only the banner load finishes the refresh, so the course and listen loads may still be
        // in flight when the indicator stops.
        refresh.finishRefresh()
    }

    // A failure only stops the refresh and keeps whatever banners are already shown.
    override fun initFailure(msg: String?) {
        refresh.finishRefresh()
    }

    // The list is fully replaced with the clean, addAll and update steps, in that order.
    override fun initRecommendCourseSuccess(t: RecommendCourseBean) {
        rlv_recommend_course.clean()
        rlv_recommend_course.addAll(t.camp)
        rlv_recommend_course.update()
        // The capsule is optional; its click routing repeats the banner rules for navigate_type
        // and product_type.
        t.capsule?.let { capsule ->
            iv_recommen_adv.load(capsule.cover)
            iv_recommen_adv.setOnClickListener {
                when (capsule.navigate_type) {
                    //网页跳转类型
                    2 -> {
                        DataMarkManager.recommendMark(
                            capsule.recommend_type,
                            capsule.recommend_id
                        )
                        activity?.let {
                            it.startH5Act("", capsule.m_link)
                        }
                    }
                    //直接跳转类型
                    4 -> {
                        DataMarkManager.recommendMark(
                            capsule.recommend_type,
                            capsule.recommend_id,
                            capsule.product_id.toString(),
                            capsule.product_type.toString()
                        )
                        val bundle = Bundle()
                        bundle.putString("intent_id", capsule.product_id.toString())
                        bundle.putString("intent_type", capsule.product_type.toString())
                        if (capsule.product_type == 1) {
                            startAct(ListenDetailActivity::class.java, bundle)
                        } else {
                            startAct(CourseDetailActivity::class.java, bundle)
                        }
                    }
                }
            }
        }
        // Exactly one of the ad image and the spacer is visible: the spacer takes the ad's place
        // when no capsule comes back.
        iv_recommen_adv.viewShow(t.capsule != null)
        v_recommen_adv_space.viewShow(t.capsule == null)
    }

    // On failure the current course list and ad are left as they were.
    override fun initRecommendCourseFailure() {

    }

    // The listen list is replaced in the same clean, addAll, update order as the course list.
    override fun initRecommendListenSuccess(t: List<ListenListBean>) {
        rlv_recommend_listen.clean()
        rlv_recommend_listen.addAll(t)
        rlv_recommend_listen.update()

    }

    override fun initRecommendListenFailure() {

    }

    // Logs a page view and reloads all three sections each time the fragment resumes.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(context, "f_page_view");
        mPresenter.initData()
        mPresenter.loadRecommendCourseData()
        mPresenter.loadRecommendListenData()
    }

    // show/hide transactions do not call onResume, so this repeats the three loads when the
    // fragment is shown again.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mPresenter.initData()
            mPresenter.loadRecommendCourseData()
            mPresenter.loadRecommendListenData()
        }
    }

}
