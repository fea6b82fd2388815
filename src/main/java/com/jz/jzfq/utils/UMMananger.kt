/*
 * Reports page views and user events to the Umeng MobclickAgent analytics SDK. Callers pass a
 * fragment's or activity's simple class name, and it is matched against a fixed list of screens,
 * each with its own page label. Names not in the list are ignored. For activities, onResume runs
 * before onPageStart on entry, and onPageEnd runs before onPause on exit, so the start and end
 * calls must pass the same name for the labels to pair up. login and logout attach the signed-in
 * user's id to, or detach it from, the SDK profile.
 */
package com.jz.jzfq.utils

import android.content.Context
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.login.LoginActivity
import com.jz.jzfq.ui.login.bindtel.BindTelActivity
import com.jz.jzfq.ui.main.mine.MineFragment
import com.jz.jzfq.ui.main.recommend.RecommendFragment
import com.jz.jzfq.ui.main.recommend.courselist.CourseListActivity
import com.jz.jzfq.ui.main.recommend.listenlist.ListenMainListActivity
import com.jz.jzfq.ui.main.recommend.story.StoryListActivity
import com.jz.jzfq.ui.main.recommend.story.detail.StoryDetailActivity
import com.jz.jzfq.ui.main.study.list.StudyListFragment
import com.jz.jzfq.ui.play.PlayActivity
import com.umeng.analytics.MobclickAgent

object UMMananger {

    /**
     * Matches s against the simple names of the three main fragments. Only page start and end are
     * sent here, with no onResume or onPause, because those are tied to the hosting activity. An
     * unknown name sends nothing.
     */
    fun fragmentOnPageStart(s:String){
        if(s==RecommendFragment::class.simpleName){
            MobclickAgent.onPageStart("发现页页面浏览")
        }else if(s==StudyListFragment::class.simpleName){
            MobclickAgent.onPageStart("学习页页面浏览")
        }else if(s==MineFragment::class.simpleName){
            MobclickAgent.onPageStart("我的页面浏览")
        }
    }
    /**
     * Must get the same name as the earlier fragmentOnPageStart call so the SDK closes the page it
     * opened.
     */
    fun fragmentOnPageEnd(s:String){
        if(s==RecommendFragment::class.simpleName){
            MobclickAgent.onPageEnd("发现页页面浏览")
        }else if(s==StudyListFragment::class.simpleName){
            MobclickAgent.onPageEnd("学习页页面浏览")
        }else if(s==MineFragment::class.simpleName){
            MobclickAgent.onPageEnd("我的页面浏览")
        }
    }

    /**
     * Each matched activity gets a session resume with its Context and then a labelled page start.
     * An unmatched name skips both calls, so screens outside this list report no session resume
     * from here.
     */
    fun actOnPageStart(context:Context,s:String){
        if(s==CourseListActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("课程列表浏览")
        }else if(s==ListenMainListActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("书本列表浏览")
        }
        else if(s==StoryListActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("故事列表浏览")
        }else if(s==StoryDetailActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("故事详情页浏览")
        }else if(s==ListenDetailActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("书本详情页浏览")
        }else if(s==CourseDetailActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("课程详情页浏览")
        }else if(s==PlayActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("播放页浏览")
        }else if(s==LoginActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("注册登录页浏览")
        }else if(s==BindTelActivity::class.simpleName){
            MobclickAgent.onResume(context)
            MobclickAgent.onPageStart("手机号绑定页浏览")
        }
    }

    /**
     * Mirrors actOnPageStart in reverse order: the page end is reported before the session pause,
     * inside the same branch.
     */
    fun actOnPageEnd(context:Context,s:String){
        if(s==CourseListActivity::class.simpleName){
            MobclickAgent.onPageEnd("课程列表浏览")
            MobclickAgent.onPause(context)
        }else if(s==ListenMainListActivity::class.simpleName){
            MobclickAgent.onPageEnd("书本列表浏览")
            MobclickAgent.onPause(context)
        }
        else if(s==StoryListActivity::class.simpleName){
            MobclickAgent.onPageEnd("故事列表浏览")
            MobclickAgent.onPause(context)
        }else if(s==StoryDetailActivity::class.simpleName){
            MobclickAgent.onPageEnd("故事详情页浏览")
            MobclickAgent.onPause(context)
        }else if(s==ListenDetailActivity::class.simpleName){
            MobclickAgent.onPageEnd("书本详情页浏览")
            MobclickAgent.onPause(context)
        }else if(s==CourseDetailActivity::class.simpleName){
            MobclickAgent.onPageEnd("课程详情页浏览")
            MobclickAgent.onPause(context)
        }else if(s==PlayActivity::class.simpleName){
            MobclickAgent.onPageEnd("播放页浏览")
            MobclickAgent.onPause(context)
        }else if(s==LoginActivity::class.simpleName){
            MobclickAgent.onPageEnd("注册登录页浏览")
            MobclickAgent.onPause(context)
        }else if(s==BindTelActivity::class.simpleName){
            MobclickAgent.onPageEnd("手机号绑定页浏览")
            MobclickAgent.onPause(context)
        }
    }

    /**
     * Signs in only when LocalRemark says the user is logged in and the cached user info is
     * non-null. Otherwise nothing is sent.
     */
    fun login(){
        if(LocalRemark.isLogin())
            // The numeric user_id is converted to a string because the profile sign-in takes a
            // string id.
            LocalBeanInfo.getUserMainInfo()?.user_info?.let { MobclickAgent.onProfileSignIn(it.user_id.toString()) }
    }
    fun logout(){
        MobclickAgent.onProfileSignOff()
    }

    /**
     * Forwards a plain event key with no attributes. The Context may be null and is passed
     * straight through.
     */
    fun  onEvent(context: Context?,key:String){
        MobclickAgent.onEvent(context,key)
    }

    /**
     * Wraps one attribute in a single-entry map. For example, key "type" and value "vip" send
     * eventname with the map {type=vip}.
     */
    fun  onEvent(context: Context?,eventname:String,key:String,value:String){
        val map = HashMap<String, String>()
        map[key]=value
        MobclickAgent.onEvent(context,eventname,map)
    }
}
