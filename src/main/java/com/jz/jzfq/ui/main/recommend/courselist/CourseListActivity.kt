/*
 * Shows a paged course list with pull-to-refresh and load-more, sending requests to
 * CourseListPresenter and taking results through the CourseListView callbacks. The page field
 * holds the last page shown. Refresh and resume ask for page 1, load-more asks for page+1, and
 * page changes only when a result arrives. Both system back and navigation-bar back open
 * MainActivity and close this screen.
 */
package com.jz.jzfq.ui.main.recommend.courselist

import android.os.Bundle

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.CourseListBean
import com.jz.jzfq.ui.main.MainActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.startAct
import com.melrenia.des.views.NavigationBar
import kotlinx.android.synthetic.main.activity_course_list.*

class CourseListActivity : BaseActivity<CourseListPresenter>(),CourseListView {

    override fun loadPresenter(): CourseListPresenter {
        return CourseListPresenter(this)
    }

    // Last loaded page. It stays unchanged on failure, so the next load-more asks for the same
    // page number again.
    var page:Int = 1

    override fun getLayout(): Int {
        return R.layout.activity_course_list
    }

    override fun onBackPressed() {
        back()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(this,"cou_page_view")
        // Every resume reloads from page 1 and replaces the pages loaded before.
        mPresenter.loadList(1)
    }


    fun back(){
        val bundle = Bundle()
        bundle.putInt("intent_page",0)
        startAct(MainActivity::class.java, bundle )
        finish()
    }

    override fun initViewAndData() {
        setNavBarTitle("课程精选")
        navigationBar?.setNavBarBackListener(object : NavigationBar.NavBarBackListener {
            override fun onClickBack() {
                back()
            }

        })
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with page 3 shown this asks for page 4, and page becomes 4 only in
                // loadListMore.
                mPresenter.loadMoreList(page+1)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadList(1)
            }
        })
        floatViewHolder = coordinator.getFloatView()

    }

    override fun loadListMore(t: List<CourseListBean>) {
        page++
        rlv_course_list.addAll(t)
        rlv_course_list.update()
        refresh.finishLoadMore()
        refresh.setEnableLoadMore(!t.isNullOrEmpty())
    }

    override fun loadInitListSuccess(t: List<CourseListBean>) {
        page=1
        rlv_course_list.clean()
        rlv_course_list.addAll(t)
        rlv_course_list.update()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(!t.isNullOrEmpty())
    }

    // One callback serves both refresh and load-more failures, so both indicators are stopped.
    override fun loadListFailure(msg: String) {
       refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    // Runs when a load-more page comes back empty. Load-more stays off until a page-1 load returns
    // items.
    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        refresh.setEnableLoadMore(false)
    }

}
