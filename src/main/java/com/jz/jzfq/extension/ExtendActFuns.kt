/*
 * Activity extensions that pack extras into a Bundle and open the web, login, play and detail
 * screens. The login-gated launchers check LocalRemark.isLogin and open the login screen instead
 * when no token is stored.
 */
package com.jz.jzfq.extension

import android.app.Activity
import android.os.Bundle
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.login.LoginActivity
import com.jz.jzfq.ui.play.PlayActivity
import com.jz.jzfq.ui.web.H5Activity
import com.melrenia.des.extension.startAct

fun Activity.startH5Act(title: String, url: String) {
    val bundle = Bundle()
    bundle.putString("intent_title",title)
    bundle.putString("intent_url",url)
    startAct(H5Activity::class.java, bundle)
}

fun Activity.startLoginAct(isFinishAndGotoMain: Boolean) {
    val bundle = Bundle()
    // The login-gated launchers below always pass false here.
    bundle.putBoolean("isgotoMain", isFinishAndGotoMain)
    startAct(LoginActivity::class.java, bundle)
}

/**
 * 需要用户登录
 */
fun Activity.startActByAuth(clazz: Class<*>) {
    if (!LocalRemark.isLogin()) {
        startLoginAct(false)
    } else {
        startAct(clazz)
    }
}

/**
 * 需要用户登录
 */
fun Activity.startActByAuth(clazz: Class<*>, bundle: Bundle) {
    if (!LocalRemark.isLogin()) {
        startLoginAct(false)
    } else {
        startAct(clazz, bundle)
    }

}


/**
 * start play
 *@param product_id
 *@param product_type  1音频 2图文 3思维导图 4视频 5课程
 *
 */
fun Activity.startPlayAct(
    product_id: String,
    product_type: String,
    bookid: String,
    chapter_id: String,
    is_free: Int

) {
    val bundle = Bundle()
    // product_type is parsed as an integer, so a non-numeric value throws NumberFormatException.
    // Only 1 and 5 map to a play mode; for example, "4" returns without starting anything.
    when (product_type.toInt()) {
        1 -> {//音频
            bundle.putSerializable("intent_mode", PlayActivity.Mode.Listen)
        }
        5 -> {//课程
            bundle.putSerializable("intent_mode", PlayActivity.Mode.Course)
        }
        else -> return
    }

    // These extras are added only after a mode was chosen, and product_type is passed on in its
    // original string form.
    bundle.putString("chapter_id", chapter_id)
    bundle.putString("intent_id", product_id)
    bundle.putString("intent_type", product_type)
    bundle.putString("book_id", bookid)
    bundle.putInt("is_free", is_free)

    startAct(PlayActivity::class.java, bundle)

}

/**
 * 通用 跳转  课程-音频
 * @param product_id
 * @param product_type   1音频 2图文 3思维导图 4视频 5课程
 */

fun Activity.startCommonDetailAct(product_id: String, product_type: String) {
    val bundle = Bundle()
    bundle.putString("intent_id", product_id)
    bundle.putString("intent_type", product_type)
    // This matches the raw string, so "1" opens the listen detail screen, while "5" and every
    // other value, including "01", open the course detail screen.
    when (product_type) {
        "1" -> {//音频
            startAct(ListenDetailActivity::class.java, bundle)
        }
        "5" -> {//课程
            startAct(CourseDetailActivity::class.java, bundle)
        }
        else -> {
            startAct(CourseDetailActivity::class.java, bundle)
        }
    }

}
