/*
 * Hosts the app's three bottom tabs, keeping three fragments in one list and showing one at a time
 * with hide and show transactions driven by a MagicIndicator navigator. On creation it builds the
 * tabs, sends any "intent_router" extra on to a detail screen, and registers an account-cancel
 * broadcast receiver and an audio player listener. On each resume it asks MainPresenter for update
 * info, and a successful reply feeds the upgrade check and the mine tab. The study tab needs a
 * stored token, otherwise login opens. Phone-call listening starts in onStart and is released on
 * finish or destroy, guarded by one flag.
 */
package com.jz.jzfq.ui.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.config.RouterConfig
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.extension.startLoginAct
import com.jz.jzfq.model.UserMainInfoBean
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.recevier.AccountCancelReceiver
import com.jz.jzfq.recevier.PhoneCallStatusManager
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.main.mine.MineFragment
import com.jz.jzfq.ui.main.recommend.RecommendFragment
import com.jz.jzfq.ui.main.recommend.story.detail.StoryDetailActivity
import com.jz.jzfq.ui.main.study.list.StudyListFragment
import com.jz.jzfq.utils.DataMarkManager
import com.jz.jzfq.utils.UpgradeManager
import com.jz.jzfq.widget.view.CommonCoordinator
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.startActNoCheck
import com.melrenia.des.utils.RxCountDownUtils
import kotlinx.android.synthetic.main.activity_main.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MainActivity : BaseActivity<MainPresenter>(), MainView {

    /**
     * Index of the tab shown at start; onNewIntent replaces it with the "intent_page" extra and
     * keeps the old value when the extra is absent.
     */
    var page: Int = 0
    lateinit var mineFragment: MineFragment
    lateinit var recommendFragment: RecommendFragment
    lateinit var studyFragment: StudyListFragment

    private var upgradeManager: UpgradeManager? = null

    /**
     * Order must match titles and icons: index 0 is recommend, 1 is study and 2 is mine, as filled
     * in initBottomMenu.
     */
    private val fragments: MutableList<Fragment> = java.util.ArrayList()
    /**
     * True while the countdown started by the first back press is still running.
     */
    var isExit = false

    private val titles: List<String> = listOf("首页", "学习", "我的");

    private var accountCancelReceiver = AccountCancelReceiver()
    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun initViewAndData() {
        initStatusBar()

        initBottomMenu()

        checkRouter(intent)

        // Outside the dev environment, a stored user without a phone number has the token cleared,
        // so later token checks treat the user as logged out.
        if (!RunEnvironmentConfig.isDevEnvironment()) {
            val phone = LocalBeanInfo.getUserMainInfo()?.user_info?.phone
            if (phone.isNullOrEmpty()) {
                LocalRemark.remark("", LocalRemark.KEY_TOKEN)
            }
        }

        AudioPlayerManager.instance.registerListener(this)

        // floatViewHolder is declared outside this class; onResume closes it when no token is
        // stored.
        floatViewHolder = findViewById<CommonCoordinator>(R.id.coordinator).getFloatView()

        bindRecevier()

    }

    private fun bindRecevier() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AccountCancelReceiver.ACTION_ACCOUNT_CANCEL)
        // The receiver is unregistered in onDestroy.
        registerReceiver(accountCancelReceiver, intentFilter)
    }

    /**
     * 跳转路由
     */
    private fun checkRouter(intent: Intent) {
        try {
            // A missing extra becomes an empty string, so the comparisons below need no null
            // handling.
            val router = intent.getStringExtra("intent_router") ?: ""
            val bundle = Bundle()
            if (router == RouterConfig.courseDetail) {
                bundle.putString("intent_id", intent.getStringExtra("intent_id"))
                bundle.putString("intent_type", intent.getStringExtra("intent_type"))
                startActNoCheck(CourseDetailActivity::class.java, bundle)
            } else if (router == RouterConfig.bookDetail) {
                bundle.putString("intent_id", intent.getStringExtra("intent_id"))
                bundle.putString("intent_type", intent.getStringExtra("intent_type"))
                startActNoCheck(ListenDetailActivity::class.java, bundle)
            } else if (router == RouterConfig.main) {
                //返回首页
            } else if (router == RouterConfig.storyDetail) {
                bundle.putString("intent_id", intent.getStringExtra("intent_id"))
                startActNoCheck(StoryDetailActivity::class.java, bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The update request runs on every resume, whether or not a token exists.
        val token = LocalRemark.getRemark(LocalRemark.KEY_TOKEN)
        if (token.isNullOrEmpty()) {
            floatViewHolder?.close()
        }
        mPresenter.getUpdateInfo()
    }

    override fun loadPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    /**
     * The upgrade manager is created at most once per activity, so only the first response with a
     * non-null lcapp runs an upgrade check; every response still refreshes the mine tab.
     */
    override fun submitSuccess(t: UserMainInfoBean) {
        t.lcapp?.let {
            if (upgradeManager == null) {
                upgradeManager = UpgradeManager.newInstance()
                upgradeManager?.check(this, it, true)
            }
        }
        // Guards against a response that arrives before initBottomMenu has assigned the fragment.
        if (this::mineFragment.isInitialized) {
            mineFragment.refreshUserBean(t)
        }
    }

    override fun submitFailure(msg: String?) {
    }

    /**
     * 再按一次返回执行退出
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The first back press sets isExit and starts a countdown of 2 whose finish clears it. A
        // second press before then reports the kill to the analytics agent, finishes and cancels
        // the countdown. Either way the back key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true
                showToast("再按一次返回键退出")
                rxCountDownUtils.countdown(2, object : RxCountDownUtils.RxCountdownFinishedListener {
                    override fun onExecute(aLong: Long?) {

                    }

                    override fun onFinished() {
                        isExit = false
                    }
                })
            } else {
                MobclickAgent.onKillProcess(applicationContext)
                finish()
                rxCountDownUtils.cancel()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Adjust mode makes the three titles share the bar width; each title inflates the tab layout
     * and fills in the icon and title for its index.
     */
    private fun initBottomMenu() {
        mineFragment = MineFragment.newInstance()
        recommendFragment = RecommendFragment.newInstance()
        studyFragment = StudyListFragment.newInstance()

        fragments.add(recommendFragment)
        fragments.add(studyFragment)
        fragments.add(mineFragment)

        bottom_navigation_bar.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                val itemViewContainer = LayoutInflater.from(context).inflate(R.layout.viewgroup_bottom_tab, null)
                itemViewContainer.findViewById<ImageView>(R.id.iv_tab_logo).setImageResource(icons[index])
                itemViewContainer.findViewById<TextView>(R.id.tv_tab_title).text = titles[index]

                simplePagerTitleView.contentView = itemViewContainer
                simplePagerTitleView.setOnClickListener {
                    // Tab 1 needs a token. Without one, login opens and neither the indicator nor
                    // the shown fragment changes, but the analytics mark below still fires.
                    if (index == 1) {
                        //判断是否是登录状态
                        val needLogin = LocalRemark.getRemark(LocalRemark.KEY_TOKEN).isNullOrEmpty()
                        if (needLogin) {
                            this@MainActivity.startLoginAct(false)
                        } else {
                            mFragmentContainerHelper.handlePageSelected(index)
                            showFragment(index)
                        }
                    } else {
                        mFragmentContainerHelper.handlePageSelected(index)
                        showFragment(index)
                    }
                    // Marks 1400, 1401 and 1402 for tabs 0, 1 and 2 on every click.
                    when (index) {
                        0 -> {
                            DataMarkManager.mark(1400)
                        }
                        1 -> {
                            DataMarkManager.mark(1401)
                        }
                        2 -> {
                            DataMarkManager.mark(1402)
                        }
                    }
                }
                // The activated state drives the tab selector drawables: it is set on select and
                // cleared on leave.
                simplePagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        simplePagerTitleView.isActivated = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        simplePagerTitleView.isActivated = false
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                // The count comes from icons, so icons and titles each need one entry per tab.
                return icons.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // No indicator is drawn under the tabs.
                return null
            }
        }
        bottom_navigation_bar.navigator = commonNavigator

        // Attaching the helper lets handlePageSelected update the bar; the page shown at creation
        // is 0 unless changed beforehand.
        mFragmentContainerHelper.attachMagicIndicator(bottom_navigation_bar)
        showFragment(page)
    }

    /**
     * 展示fragment
     */
    public fun showFragment(position: Int) {

        // A single transaction hides every other added fragment, then shows the target or adds it
        // to frame_layout the first time. Position must be 0 to 2, or the list lookup throws.
        // commitAllowingStateLoss lets this run after state is saved, for example from
        // onNewIntent.
        val fragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val size = fragments.size
        for (i in 0 until size) {
            if (i != position) {
                val currentFragment = fragments.get(i)
                if (currentFragment.isAdded) {
                    fragmentTransaction.hide(currentFragment)
                }
            }
        }

        val fragment = fragments[position]
        if (fragment.isAdded) {
            fragmentTransaction.show(fragment)

        } else {
            fragmentTransaction.add(R.id.frame_layout, fragment)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // Cancels the countdown so it no longer resets isExit after destruction.
        rxCountDownUtils.cancel()
        super.onDestroy()
        unregisterReceiver(accountCancelReceiver)
        registerPhoneCallReceiver(false)
        // The player listener is removed only when the activity is really finishing, not when it
        // is destroyed for recreation.
        if (isFinishing) AudioPlayerManager.instance.unregisterListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The router extra is then handled the same way as at creation.
        page = intent?.getIntExtra("intent_page", page)!!
        setCurPage(page)
        checkRouter(intent)
    }

    private fun setCurPage(page: Int) {
        showFragment(page)
        // Unlike a tab click, no login check is made here, so page 1 is shown even without a
        // token.
        mFragmentContainerHelper.handlePageSelected(page)
    }

    override fun finish() {
        super.finish()
        try {
            // Both finish and onDestroy release the phone-call listener; the flag turns the second
            // call into a no-op.
            registerPhoneCallReceiver(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        //注册电话接听回调
        registerPhoneCallReceiver(true)
    }

    private fun registerPhoneCallReceiver(register: Boolean) {
        if (register) {
            // The flag keeps repeated onStart calls from registering again while already
            // registered.
            if (!hasRegisterPhoneCall) {
                hasRegisterPhoneCall = true
                PhoneCallStatusManager.instance.register(this)
            }
        } else {
            if (hasRegisterPhoneCall) {
                hasRegisterPhoneCall = false
                PhoneCallStatusManager.instance.unRegister(this)
            }
        }
    }

    private var hasRegisterPhoneCall = false

    private val mFragmentContainerHelper = FragmentContainerHelper()
    private val icons: List<Int> = listOf(
            R.drawable.selector_tab_recommend,
            R.drawable.selector_tab_study,
            R.drawable.selector_tab_mine);

    val rxCountDownUtils = RxCountDownUtils()
}
