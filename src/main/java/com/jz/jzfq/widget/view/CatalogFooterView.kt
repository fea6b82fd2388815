/*
 * A catalog footer row that inflates its own layout and expands or collapses a child section when
 * its header is tapped, with a slide transition and an arrow turned 180 degrees. setInfoBean
 * stores the CataLogBean that both the exam and cert click handlers read, sets lock icons and
 * unlock text from is_buy and exam_info, and then fires a header click. setInfoBean must run
 * before the exam or cert rows are tapped, since reading the lateinit bean earlier throws.
 */
package com.jz.jzfq.widget.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.jz.jzfq.R
import com.jz.jzfq.model.CataLogBean
import com.jz.jzfq.ui.course.purchased.cert.CertActivity
import com.jz.jzfq.ui.test.examhome.ExamHomeActivity
import com.melrenia.des.extension.load
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewShow
import com.melrenia.des.extension.viewVisible

class CatalogFooterView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    // The getter is renamed so it does not clash with View.getId()
    @get:JvmName("getId_2")
    var id = ""

    lateinit var mainView: LinearLayout
    lateinit var llyExamInfo: LinearLayout
    lateinit var llyCertInfo: LinearLayout
    lateinit var iv_catalog_footer_cert_lock: ImageView
    lateinit var iv_catalog_footer_exam_lock: ImageView
    lateinit var tv_catalog_footer_cert: TextView
    lateinit var tv_catalog_footer_exam: TextView
    lateinit var tv_unLockdate: TextView
    lateinit var iv_icon: ImageView
    /**
     * Assigned only in setInfoBean and read by the exam and cert click listeners.
     */
    lateinit var bean: CataLogBean
    /**
     * Called from both constructors; inflating with this as root attaches the layout to this view,
     * so every later findViewById lookup resolves inside it.
     */
    private fun initView() {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.viewgroup_catalog_footer, this)
        mainView = contentView.findViewById(R.id.lly_catalog_footer)
        val ivArrow = contentView.findViewById<ImageView>(R.id.iv_catalog_footer_ischecked)
        val childView = contentView.findViewById<LinearLayout>(R.id.lly_catalog_footer_child)
        llyExamInfo = contentView.findViewById(R.id.lly_catalog_footer_exam)
        llyCertInfo = contentView.findViewById(R.id.lly_catalog_footer_cert)
        iv_catalog_footer_cert_lock = contentView.findViewById(R.id.iv_catalog_footer_cert_lock)
        iv_catalog_footer_exam_lock = contentView.findViewById(R.id.iv_catalog_footer_exam_lock)
        tv_catalog_footer_cert = contentView.findViewById(R.id.tv_catalog_footer_cert_name)
        tv_catalog_footer_exam = contentView.findViewById(R.id.tv_catalog_footer_exam_name)
        tv_unLockdate = contentView.findViewById(R.id.tv_catalog_footer_unlock_time)
        iv_icon = contentView.findViewById(R.id.iv_catalog_footer_logo)
        // Toggles the expanded state of the child list and rotates the arrow
        mainView.setOnClickListener {
            // The activated flag holds the expanded state; it starts false, so the first click
            // expands and the next one collapses.
            it.isActivated = !it.isActivated
            // The transition has to begin before the visibility change so that change is the one
            // animated.
            TransitionManager.beginDelayedTransition(
                mainView,
                Slide(Gravity.TOP)
            )

            childView.viewShow(it.isActivated)
            if (it.isActivated) {
                ivArrow.rotation = 180F
            } else {
                ivArrow.rotation = 0F
            }
        }
        llyExamInfo.setOnClickListener {
            // Opens the exam screen only when is_buy and is_readabled are both 1; the as? cast
            // makes a non-Activity context do nothing.
            if (bean.is_buy == 1 && bean.exam_info.is_readabled == 1) (context as? Activity)?.startAct(
                ExamHomeActivity::class.java, Bundle().apply {
                    putString("product_id", bean.id.toString())
                    putString("intent_title", bean.name)
                })
        }
        llyCertInfo.setOnClickListener {
            if (bean.is_buy == 1 && bean.exam_info.is_readabled == 1) {
                // A null diploma_spm means no cert screen opens even when bought and readable.
                bean.exam_info.diploma_spm?.let {
                    (context as? Activity)?.startAct(
                        CertActivity::class.java, Bundle().apply {
                            putString("product_id", bean.id.toString())
                            putString("diploma_spm", it)
                        })
                }
            }
        }
    }

    fun setInfoBean(t: CataLogBean) {
        bean = t
        tv_unLockdate.viewShow(t.is_buy == 1)
        llyExamInfo.viewShow(t.exam_info.exam_type == 1)
        // An is_buy of 0 shows both lock icons; any other value falls to the else branch.
        if (t.is_buy == 0) {
            iv_catalog_footer_cert_lock.viewVisible()
            tv_unLockdate.viewGone()
            iv_catalog_footer_exam_lock.viewVisible()
        } else {
            // When is_readabled is not 1, the text is unlock_time followed by a fixed suffix.
            if (t.exam_info.is_readabled == 1) {
                tv_unLockdate.text = "已解锁"
            } else {
                tv_unLockdate.text = t.exam_info.unlock_time + "解锁"
            }
            // Locks show only for is_readabled exactly 0, so a value of 2 hides both locks while
            // the text still shows unlock_time.
            iv_catalog_footer_exam_lock.viewShow(t.exam_info.is_readabled == 0)
            iv_catalog_footer_cert_lock.viewShow(t.exam_info.is_readabled == 0)
        }
        // Null names become empty text instead of failing.
        tv_catalog_footer_exam.text = t.exam_info.exam_name ?: ""
        tv_catalog_footer_cert.text = t.exam_info.diploma_name ?: ""
        iv_icon.load(t.exam_info.cover, 2)
        // Runs the header toggle: on a fresh view one call expands it, and a second call collapses
        // it again.
        mainView.callOnClick()
    }
}
