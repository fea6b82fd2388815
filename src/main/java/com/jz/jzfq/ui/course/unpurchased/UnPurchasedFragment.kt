/*
 * Shows a course the user has not bought yet, with a header, a buy button and a three-tab pager.
 * Its arguments come from newInstance and are read in initViewAndData. Tapping buy opens
 * PayDialog, and the chosen pay way is sent to the presenter as a code. The presenter answers
 * through submitOrderSuccess, which passes the order to WeChat or Alipay, and a paid or
 * already-bought result calls refreshDetail on the host activity. Separately, initData's catalog
 * result decides whether the catalog tab shows a badge.
 */
package com.jz.jzfq.ui.course.unpurchased

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.common.base.FragmentAdapter
import com.jz.jzfq.model.CataLogBean
import com.jz.jzfq.model.CourseDetailBean
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.course.catalog.CatalogFragment
import com.jz.jzfq.ui.note.NoteListFragment
import com.jz.jzfq.ui.web.H5PageFragment
import com.jz.jzfq.utils.alipay.AliPayUtil
import com.jz.jzfq.utils.wechat.WeChatPayUtil
import com.jz.jzfq.widget.ScaleTransitionPagerTitleView
import com.jz.jzfq.widget.dialog.PayDialog
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.loadNoCorp
import com.melrenia.des.extension.viewShow
import com.melrenia.des.listeners.PayResultListener

import kotlinx.android.synthetic.main.fragment_un_purchased.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

/**
 * Implements UnPurchasedView so that the presenter built in loadPresenter can report order and
 * catalog results back to this fragment.
 */
class UnPurchasedFragment : BaseFragment<UnPurchasedPresenter>(), UnPurchasedView {

    /**
     * Set from the host context in initViewAndData, so refreshDetail must not be reached before
     * that runs.
     */
    lateinit var callBack: CallBack
    val fragments = mutableListOf<Fragment>()
    lateinit var catalogFragment: CatalogFragment
    /**
     * Tab titles, where index i labels fragments[i]; getCount reads this list, so it must keep the
     * same length and order as fragments.
     */
    val titles = mutableListOf<String>("课程介绍", "课程列表", "学员成果")
    lateinit var bean: CourseDetailBean
    var id: String = ""
    var type: String = ""
    /**
     * Read only when the catalog tab's title view is built; it starts false and changes only in
     * initSuccess, which then rebuilds the titles.
     */
    var isShowTabFreeBadge = false
    lateinit var mFragmentAdapter: FragmentAdapter

    override fun loadPresenter(): UnPurchasedPresenter = UnPurchasedPresenter(this)

    override fun getLayout(): Int = R.layout.fragment_un_purchased

    override fun initViewAndData() {
        // The cast throws if the fragment is hosted by any activity other than
        // CourseDetailActivity.
        callBack = context as CourseDetailActivity
        // These keys must match the ones newInstance puts; with no arguments Bundle, the !!
        // throws.
        bean = arguments!!.getSerializable("intent_info") as CourseDetailBean
        // When the key is absent, toString on the null result yields the text "null" instead of
        // failing.
        id = arguments!!.getString("intent_id").toString()
        type = arguments!!.getString("intent_type").toString()

        floatViewHolder = coordinator.getFloatView()
        iv_unpurchased_logo.loadNoCorp(bean.cover)
        tv_unpurchased_title.text = bean.name
        tv_unpurchased_goto_buy.text = "立即抢购 ¥${bean.price}"

        tv_unpurchased_course_count_and_study_count.text =
                "${bean.task_count}节课｜${bean.read_count}人学习"

        rlv_un_purchased_tags.addAll(bean.tag)
        rlv_un_purchased_tags.update()

        // Opening the dialog submits nothing; an order is sent only when a pay way is picked, with
        // 1 for WeChat and 2 for Alipay, matching the branches in submitOrderSuccess.
        tv_unpurchased_goto_buy.setOnClickListener {
            bean?.apply {
                MobclickAgent.onEvent(context, "cd_buy_button_click", HashMap<String, String>().apply {
                    put("course_name", bean.name)
                })
            }
            PayDialog.newInstance().apply {
                callback = (object : PayDialog.Callback {
                    override fun onAliPay() {
                        // This loading dialog is dismissed by the pay success callbacks or by
                        // submitOrderHadBuy.
                        showLoadingDialog(false)
                        // The label makes this read the fragment's course id rather than any id
                        // member of the dialog that apply uses as its receiver.
                        mPresenter.submit(type, this@UnPurchasedFragment.id, 2)
                    }

                    override fun onWechatPay() {
                        showLoadingDialog(false)
                        mPresenter.submit(type, this@UnPurchasedFragment.id, 1)
                    }
                })
            }.show(childFragmentManager)
        }
        catalogFragment = CatalogFragment.newInstance(id, type)

        // The add order sets the tab order: an intro page built from bean.manuscript, then the
        // catalog, then the note list.
        fragments.add(H5PageFragment.newInstance(bean.manuscript))
        fragments.add(catalogFragment)
        fragments.add(NoteListFragment.newInstance(id, type, "", false, true))
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                val badgePagerTitleView = BadgePagerTitleView(context)
                titleView.setNormalColor(context!!.resources.getColor(R.color.zlib_666666))
                titleView.selectedColor = context.resources.getColor(R.color.zlib_333333)
                titleView.textSize = 16f
                titleView.minScale = 1f
                titleView.isIncludeFontPadding = false
                titleView.text = titles[index]
                badgePagerTitleView.innerPagerTitleView = titleView
                // Only the second tab gets a badge, and its visibility is taken from
                // isShowTabFreeBadge when this view is built, so a later change needs
                // notifyDataSetChanged.
                if (index == 1) {
                    //课程列表的试听标签
                    val badgeView =
                        View.inflate(activity, R.layout.viewgroup_tab_badge, null)//自定义气泡
                    badgePagerTitleView.xBadgeRule =
                        BadgeRule(BadgeAnchor.CONTENT_RIGHT, 2f.dpToPx()) //设置x偏移，正值则位移在右边，负值在左
                    badgePagerTitleView.yBadgeRule =
                        BadgeRule(BadgeAnchor.TOP_EDGE_CENTER_Y, 0) //设置y偏移
                    badgePagerTitleView.badgeView = badgeView //badgeView直接就是一个View，可以传入任何控件
                    val badge =
                        badgePagerTitleView.badgeView
                    badge.viewShow(isShowTabFreeBadge)
                }
                // Keeps the badge in place when its tab becomes selected.
                badgePagerTitleView.isAutoCancelBadge = false
                // A title tap moves the pager, while ViewPagerHelper.bind moves the indicator when
                // the pages are swiped.
                titleView.setOnClickListener {
                    vp_unpurchased.currentItem = index
                }
                return badgePagerTitleView
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a line of the fixed 25dp width under the selected title,
                // whatever the title's text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = 25f.dpToPx().toFloat()
                indicator.lineHeight = 3f.dpToPx().toFloat()
                indicator.roundRadius = 3f.dpToPx().toFloat()
                indicator.setColors(context!!.resources.getColor(R.color.color_FF5500))
                return indicator
            }

        }
        // The pager gets its adapter before the navigator is attached and bound to it.
        initViewPager(titles, fragments)
        navigator.isAdjustMode = true
        navigator.overScrollMode = View.OVER_SCROLL_NEVER
        tabs_unpurchased.navigator = navigator
        ViewPagerHelper.bind(tabs_unpurchased, vp_unpurchased)
        // Loads the catalog, whose result arrives through initSuccess or initFailure.
        mPresenter.initData(id, type)
    }

    private fun initViewPager(strings: List<String>, fragments: List<Fragment>) {
        mFragmentAdapter = FragmentAdapter(childFragmentManager, fragments, strings)
        vp_unpurchased.adapter = mFragmentAdapter
        // Keeps one page on each side of the current one alive, so with three tabs, moving from
        // the first tab to the last can rebuild the first tab's view.
        vp_unpurchased.offscreenPageLimit = 1
        vp_unpurchased.currentItem = 0
    }

    /**
     * payway is the code given to submit: 1 hands the whole PayParamsBean to WeChat, 2 passes only
     * order_info to Alipay, and any other value does nothing.
     */
    override fun submitOrderSuccess(bean: PayParamsBean, payway: Int) {
        when (payway) {
            1 -> run {
                WeChatPayUtil.getInstance().pay(context!!, bean, object : PayResultListener {
                    override fun optSuccess() {
                        dismissLoadingDialog()
                        // A successful payment returns control to the host activity, which reloads
                        // the course detail.
                        callBack.refreshDetail()
                    }

                    override fun optFailure() {
                        showToast("支付失败!")
                    }

                })
            }
            2 -> run {
                AliPayUtil.getInstance().pay(context, bean.order_info, object : PayResultListener {
                    override fun optSuccess() {
                        dismissLoadingDialog()
                        callBack.refreshDetail()
                    }

                    override fun optFailure() {
                        showToast("支付失败!")
                    }

                })
            }
        }
    }

    override fun submitOrderFailure(e: String) {
        showToast(e)
    }

    /**
     * An already-bought reply is handled like a paid order: stop loading and refresh the host.
     */
    override fun submitOrderHadBuy() {
        dismissLoadingDialog()
        callBack.refreshDetail()
    }

    override fun initFailure(msg: String?) {
        showToast("获取试听信息失败!")
    }

    /**
     * Gathers the tasks with is_free == 1 across all stages; for example, stages whose tasks have
     * is_free values [0, 1] and [0] yield one task, so the badge is shown.
     */
    override fun initSuccess(t: CataLogBean) {
        //有免费试听课时显示标签
        val mTaskList = ArrayList<CataLogBean.StageListBean.TaskListBean>()
        for (bean in t.stage_list) {
            mTaskList.addAll(bean.task_list.filter {
                it.is_free == 1
            })
        }
        isShowTabFreeBadge = mTaskList.isNotEmpty()
        // Rebuilds the title views so that getTitleView picks up the new flag.
        tabs_unpurchased.navigator.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 11000 refreshes the host; any other code is ignored
        // here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11000) {
                callBack.refreshDetail()
            }
        }
    }

    /**
     * Implemented by the host activity; this fragment calls only refreshDetail.
     */
    interface CallBack {
        fun refreshDetail()
        fun showAddClassDialog()
    }

    companion object {
        /**
         * Stores the three values under the keys that initViewAndData reads back; id and type are
         * then passed to the child fragments and to submit.
         */
        fun newInstance(bean: CourseDetailBean, id: String, type: String): UnPurchasedFragment {
            val instance = UnPurchasedFragment()
            Bundle().apply {
                putSerializable("intent_info", bean)
                putString("intent_type", type)
                putString("intent_id", id)
                instance.arguments = this
            }
            return instance
        }
    }

}
