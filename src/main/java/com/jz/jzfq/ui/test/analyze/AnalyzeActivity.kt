/*
 * Shows the answer explanations for either a chapter homework or a final exam, chosen by the
 * "isHomeworkTest" extra. On start it shows a loading page and asks AnalyzePresenter for the
 * matching data. The presenter then calls initSuccess, which stores the result in bean, fills the
 * list and adds a header with the title and score, or initFailure, which shows a toast and closes
 * the screen. The certificate and retry buttons read bean, product_id and chapter_id, so they
 * depend on initViewAndData and a successful load having run first.
 */
package com.jz.jzfq.ui.test.analyze

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.TestAnalyzeBean
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.test.TestListActivity
import com.jz.jzfq.widget.dialog.TranscriptDialog
import com.jz.jzfq.widget.view.TestListView
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewShow
import kotlinx.android.synthetic.main.activity_analyze.*

class AnalyzeActivity : BaseActivity<AnalyzePresenter>(), AnalyzeView {
    override fun loadPresenter(): AnalyzePresenter = AnalyzePresenter(this)

    override fun getLayout(): Int = R.layout.activity_analyze

    // Defaults to true, so a launch without the extra loads homework data.
    var isHomeworkTest = true
    lateinit var tvTestTitle: TextView
    var product_id = ""
    var chapter_id = ""
    override fun initViewAndData() {
        setNavBarTitle("作业解析")
        isHomeworkTest = intent.getBooleanExtra("isHomeworkTest", true)
        product_id = intent.getStringExtra("product_id").toString()
        rlv_analyze_list.listAdapter.setAnalyzeMode(true)

        // Back closes this screen and opens CourseDetailActivity for the same product with
        // intent_type "5" instead of returning to the previous screen.
        tv_analyz_back.setOnClickListener {

            finish()
            startAct(CourseDetailActivity::class.java, Bundle().apply {
                putString("intent_id", product_id)
                putString("intent_type", "5")
            })
        }

        showLoadingPage()

        // chapter_id is read only in homework mode and stays empty for the final exam.
        if (isHomeworkTest) {
            chapter_id = intent.getStringExtra("chapter_id").toString()
            mPresenter.initHomeworkData(product_id,
                    chapter_id)
        } else {
            mPresenter.initFinalExamData(product_id)
        }
        tv_analyze_get_cert.setOnClickListener {
            // Does nothing until initSuccess has set bean, so a tap during loading shows no
            // dialog. A null qrcode or null score tips becomes an empty string.
            bean?.let {
                val instance = TranscriptDialog.newInstance()
                instance.bg = it.poster
                instance.qrcode = it.qrcode ?: ""
                instance.score = it.score.toString()
                instance.join_count = it.read_count.toString()
                instance.camp_name = it.camp_name
                instance.task_name = it.task_name
                instance.tips = it.score_tips ?: ""
                instance.show(supportFragmentManager)
            }
        }
        // Restarts TestListActivity for the same product and mode, and adds chapter_id only in
        // homework mode.
        tv_analyze_get_again.setOnClickListener {
            finish()
            startAct(TestListActivity::class.java, Bundle().apply {
                putString("product_id", product_id)
                putBoolean("isHomeworkTest", isHomeworkTest)
                if (isHomeworkTest) {
                    putString("chapter_id", chapter_id)
                }
            })
        }
    }

    override fun initFailure(msg: String) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: TestAnalyzeBean) {

        bean = t;
        // The retry button is visible only when homework_resubmit equals 1.
        tv_analyze_get_again.viewShow(t.homework_resubmit == 1)
        dismissLoadingPage()

        // Clears the list before adding the new explanations.
        rlv_analyze_list.clean()
        rlv_analyze_list.addAll(t.explain)
        rlv_analyze_list.update()

        // The header is inflated without a parent and filled with the task name (empty when null)
        // and the score. It is then attached through the list adapter.
        val head = View.inflate(this, R.layout.viewgroup_analyze_header, null)
        tvTestTitle = head.findViewById(R.id.tv_text_list_title)
        tvTestTitle.setText(t.task_name ?: "")
        head.findViewById<TextView>(R.id.tv_analyze_score).setText(t.score.toString())
        rlv_analyze_list.listAdapter.addHeaderView(head)


    }

    // Stays null until the first successful load, and the certificate button reads it.
    var bean: TestAnalyzeBean? = null
}
