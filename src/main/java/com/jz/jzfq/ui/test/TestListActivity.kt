/*
 * Shows the question list for either a chapter homework or a final exam and submits the answers;
 * the isHomeworkTest extra picks which. initViewAndData reads the ids, adds a header view and asks
 * TestListPresenter to load the matching list, which answers through initSuccess or initFailure.
 * The submit button checks that every item is answered and sends the answers through the matching
 * presenter method. submitSuccess then closes this screen and opens AnalyzeActivity with the same
 * ids.
 */
package com.jz.jzfq.ui.test

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.TestListBean
import com.jz.jzfq.model.TestSubmitBean
import com.jz.jzfq.ui.test.analyze.AnalyzeActivity
import com.melrenia.des.extension.startAct
import kotlinx.android.synthetic.main.activity_test_list.*

class TestListActivity :BaseActivity<TestListPresenter>(),TestListView {
    lateinit var tvTestName:TextView
    lateinit var tvTestTitle:TextView
    var isHomeworkTest = true
    var product_id = ""
    // Stays empty for the final exam, yet is still passed to AnalyzeActivity in that case.
    var chapter_id = ""
    override fun loadPresenter(): TestListPresenter {
        return TestListPresenter(this)
    }

    override fun initViewAndData() {
        isHomeworkTest = intent.getBooleanExtra("isHomeworkTest",true)
        // A missing extra read through toString() becomes the text "null", not an empty string.
        product_id = intent.getStringExtra("product_id").toString()
        val view = View.inflate(this, R.layout.viewgroup_test_header,null)
        tvTestName = view.findViewById(R.id.tv_test_list_name)
        tvTestTitle = view.findViewById(R.id.tv_text_list_title)
        // The header holds the name and title views that initSuccess fills in.
        rlv_test_list.listAdapter.addHeaderView(view)
        tvTestTitle.text = intent.getStringExtra("intent_title")
        if(isHomeworkTest){
            setNavBarTitle("课后作业",lly_test_list_bottom)
            chapter_id = intent.getStringExtra("chapter_id").toString()
            mPresenter.initHomeworkData(product_id,chapter_id)
        }else{
            setNavBarTitle("毕业会考",lly_test_list_bottom)
            mPresenter.initFinalExamData(product_id)
        }
        ImmersionBar.with(this).keyboardEnable(true).init()
        tv_test_list_submit.setOnClickListener {
            val answerList = arrayListOf<TestSubmitBean>()
            // Any unanswered item aborts the whole submit before the loading dialog or any
            // request. Type 1 needs selected other than -1, type 2 needs a non-empty user_answer,
            // and other types send only the id. With three items where the second is type 1 with
            // selected -1, a toast is shown and nothing is sent.
            rlv_test_list.list.forEach {
                val bean = TestSubmitBean()
                bean.id = it.id.toString()
                when(it.type){
                    1->{//单选
                        if(it.selected==-1){
                            showToast("亲,你的题目还没做完哦~")
                            return@setOnClickListener
                        }
                        bean.selected = it.selected
                    }
                    2->{
                        if(it.user_answer.isNullOrEmpty()){
                            showToast("亲,你的题目还没做完哦~")
                            return@setOnClickListener
                        }
                        bean.answer = it.user_answer
                    }
                }
                answerList.add(bean)
            }
            showLoadingDialog()
            if(isHomeworkTest){
                mPresenter.submitHomework(answerList,product_id,chapter_id)
            }else{
                mPresenter.submitFinancingExam(answerList,product_id)
            }
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_test_list
    }

    override fun initFailure(msg: String) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: TestListBean) {
        // Clears before adding, so a reload replaces the list instead of appending to it.
        rlv_test_list.clean()
        rlv_test_list.addAll(t.list)
        rlv_test_list.update()
        if(isHomeworkTest){
            //展示作业
            tvTestName.text = t.name
            // The product task name is a fallback, used only when the intent supplied no title.
            if(tvTestTitle.text.isNullOrEmpty()&&t.product!=null)tvTestTitle.text = t.product.task_name
        }else{
            tvTestName.text = "考试题"
        }

    }

    override fun submitFailure(msg: String?) {
        showToast(msg)
    }

    override fun submitSuccess(t: BaseCommonBean) {
        showToastAndFinish("提交成功!")
        val bundle = Bundle()
        bundle.putBoolean("isHomeworkTest",isHomeworkTest)
        bundle.putString("product_id",product_id)
        bundle.putString("chapter_id",chapter_id)
        startAct(AnalyzeActivity::class.java,bundle)
    }
}
