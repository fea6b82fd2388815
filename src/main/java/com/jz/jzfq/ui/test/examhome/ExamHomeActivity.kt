/*
 * Entry screen for the final exam. It loads the exam details for the product_id extra, shows the
 * rule text and name, and offers taking the test or viewing its analysis. initViewAndData shows a
 * loading dialog and calls ExamHomePresenter.initData. initSuccess then stores the bean, toggles
 * the buttons by is_exam and dismisses the dialog, while initFailure shows a toast and closes the
 * screen. Each navigation button finishes this screen before starting the next one in final-exam
 * mode.
 */
package com.jz.jzfq.ui.test.examhome

import android.os.Bundle
import android.text.Html
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.model.ExamDetailBean
import com.jz.jzfq.ui.test.TestListActivity
import com.jz.jzfq.ui.test.analyze.AnalyzeActivity
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewShow
import kotlinx.android.synthetic.main.activity_exam_home.*

class ExamHomeActivity : BaseActivity<ExamHomePresenter>(), ExamHomeView {
    override fun loadPresenter(): ExamHomePresenter = ExamHomePresenter(this)

    override fun getLayout(): Int = R.layout.activity_exam_home
    var id = ""
    var title = ""
    lateinit var bean: ExamDetailBean
    override fun initViewAndData() {
        setNavBarTitle("毕业会考")

        // Missing extras fall back to empty strings.
        id = intent?.getStringExtra("product_id") ?: ""
        title = intent?.getStringExtra("intent_title") ?: ""
        showLoadingDialog(false)

        mPresenter.initData(id)

        // The nickname comes from locally stored user info rather than the exam response, so it is
        // set before the request finishes.
        tv_exam_home_username.text = LocalBeanInfo.getUserMainInfo()?.user_info?.nickname
        tv_exam_home_goto_test2.setOnClickListener {
            gotoTest()
        }
        tv_exam_home_goto_analyze.setOnClickListener {
            finish()
            startAct(AnalyzeActivity::class.java, Bundle().apply {
                putBoolean("isHomeworkTest", false)
                putString("product_id", id)
            })
        }
        tv_exam_home_goto_test.setOnClickListener {
            gotoTest()
        }
    }

    private fun gotoTest() {
        finish()
        startAct(TestListActivity::class.java, Bundle().apply {
            putBoolean("isHomeworkTest", false)
            putString("intent_title", title)
            putString("product_id", id)
        })
    }

    override fun initFailure(msg: String?) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: ExamDetailBean) {
        bean = t
        // An is_exam of 0 shows only the start button and 1 shows only the bottom bar; any other
        // value hides both.
        tv_exam_home_goto_test.viewShow(t.is_exam == 0)
        lly_exam_home_bottom.viewShow(t.is_exam == 1)
        dismissLoadingDialog()
        // test_rule holds HTML markup and is rendered with the single-argument fromHtml.
        tv_exam_home_rule.text = Html.fromHtml(t.test_rule)
        tv_exam_home_title.text = t.name
    }
}
