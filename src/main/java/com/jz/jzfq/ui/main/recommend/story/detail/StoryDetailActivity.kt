/*
 * Shows one story: it reads the story id from the launching intent, asks StoryDetailPresenter to
 * load the detail, then fills the title, date, like box and an H5PageFragment from the returned
 * bean. The bean field stays null until initSuccess runs, so the share button and the analytics
 * calls do nothing before then. A like is sent through the presenter, and submitSuccess or
 * submitFailure then sets the like box to match the server's answer.
 */
package com.jz.jzfq.ui.main.recommend.story.detail

import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.StoryDetailBean
import com.jz.jzfq.model.StoryListBean
import com.jz.jzfq.ui.web.H5PageFragment
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.view.CommonCoordinator
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.formatNum

import java.util.HashMap

class StoryDetailActivity : BaseActivity<StoryDetailPresenter>(), StoryDetailView {
    var id=""
    var bean : StoryDetailBean? = null

    override fun loadPresenter() = StoryDetailPresenter(this)

    override fun getLayout() = R.layout.activity_story_detail

    override fun initViewAndData() {
        setNavBarTitle("文章详情")
        // Wrapping the extra in a string template turns a missing extra into the text "null"
        // rather than a null value.
        id = "${intent.getStringExtra("intent_id")}"
        mPresenter.initData(id)
        val coordinator = findViewById<CommonCoordinator>(R.id.coordinator)
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).
                setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed){
                        callUM("sd_like_button_click")
                        // The toast appears before the server answers; if the request fails,
                        // submitFailure unchecks the box again.
                        showToast("点赞成功")
                        mPresenter.setlike(id)
                    }
                }
        floatViewHolder = coordinator.getFloatView()
        findViewById<TextView>(R.id.tv_story_detaiil_share).setOnClickListener {
            // A tap on share is ignored until the detail has loaded.
            bean?.let {
                callUM("sd_share_button_click")
                var shareDialog =  ShareDialog.newInstance()
                shareDialog.storyDetailBean = it
                shareDialog.show(supportFragmentManager)
            }

        }
    }

    override fun initFailure(msg: String) {
        showToast(msg)
    }

    override fun initSuccess(t: StoryDetailBean) {
        bean=t
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).text = "${t.like_count.formatNum()}人点赞"
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).isChecked = t.is_like==1
        // commitAllowingStateLoss lets a response that arrives after the state is saved still swap
        // in the page without throwing.
        supportFragmentManager.beginTransaction().replace(R.id.fly_wb_story_detail, H5PageFragment.newInstance(t.detail, 0))
            .commitAllowingStateLoss()
        findViewById<TextView>(R.id.tv_story_detail_title).text=t.title
        findViewById<TextView>(R.id.tv_story_detail_date).text=t.create_time
        // Once the story is liked, the box is disabled, so a like cannot be undone from this
        // screen.
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).isEnabled=t.is_like==0
        callUM("sd_page_view")
    }

    /**
     * Sends a Umeng event tagged with the story title; any event raised while bean is still null
     * is dropped.
     */
    fun callUM(key: String){
        bean?.let {
            val map: HashMap<String, String> = HashMap()
            map.put("story_name", it.title)
            MobclickAgent.onEvent(this, key, map)
        }
    }

    override fun submitSuccess(t: StoryListBean) {
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).text = "${t.like_count}人点赞"
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).isChecked = t.is_like==1
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).isEnabled = t.is_like==0
    }

    override fun submitFailure(msg: String) {
        showToast(msg)
        findViewById<AppCompatCheckBox>(R.id.cb_story_detail_like).isChecked = false
    }
}
