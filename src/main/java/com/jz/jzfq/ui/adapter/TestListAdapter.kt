/*
 * Binds question beans and writes the user's answers back into them. Type 1 rows get a nested
 * option list whose clicks store the chosen index in selected. Any other type gets an input field
 * whose watcher stores the text in user_answer. setAnalyzeMode redraws every row as a read-only
 * review that adds the correct answer and the explanation.
 */
package com.jz.jzfq.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.TestListBean

/**
 * 作业/考试题目列表：type 1 单选（选项列表 TestListAnswerAdapter），type 2 填空（输入框）
 * 解析模式（AnalyzeActivity）只读，并显示正确答案与解析
 */
class TestListAdapter(data: MutableList<TestListBean.ListBean>) :
    BaseQuickAdapter<TestListBean.ListBean, BaseViewHolder>(R.layout.item_test_list, data) {

    private var isAnalyzeMode = false

    fun setAnalyzeMode(isAnalyzeMode: Boolean) {
        this.isAnalyzeMode = isAnalyzeMode
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TestListBean.ListBean) {
        //题目
        helper.setText(R.id.tv_item_title, "${data.indexOf(item) + 1}.${item.title ?: ""}")

        val isChoice = item.type == 1
        helper.setGone(R.id.rlv_item_answer, !isChoice)
        helper.setGone(R.id.edt_item_answer, isChoice)

        if (isChoice) {
            //单选
            val rlvAnswer = helper.getView<RecyclerView>(R.id.rlv_item_answer)
            rlvAnswer.isNestedScrollingEnabled = false
            // A fresh option adapter is made on every bind, so its state comes only from the bean:
            // selected restores the user's choice, and right is -1 outside review so no correct
            // option is marked.
            val answerAdapter = TestListAnswerAdapter(item.options?.toMutableList() ?: mutableListOf())
            answerAdapter.selected = item.selected
            answerAdapter.right = if (isAnalyzeMode) item.right_selected else -1
            if (!isAnalyzeMode) {
                // Writing the index into the bean keeps the choice when the row is recycled and
                // bound again.
                answerAdapter.setOnItemClickListener { adapter, view, position ->
                    item.selected = position
                    answerAdapter.selected = position
                    answerAdapter.notifyDataSetChanged()
                }
            }
            rlvAnswer.adapter = answerAdapter
        } else {
            //填空
            val edtAnswer = helper.getView<EditText>(R.id.edt_item_answer)
            (edtAnswer.tag as? TextWatcher)?.let { edtAnswer.removeTextChangedListener(it) }
            // The old watcher was detached just above, so this setText does not write this text
            // into the item the recycled field showed before.
            edtAnswer.setText(item.user_answer ?: "")
            edtAnswer.isEnabled = !isAnalyzeMode
            if (!isAnalyzeMode) {
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        item.user_answer = s?.toString() ?: ""
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                }
                edtAnswer.addTextChangedListener(watcher)
                // Kept in the tag so the next bind of this view can find the watcher and remove
                // it.
                edtAnswer.tag = watcher
            } else {
                edtAnswer.tag = null
            }
        }

        //解析
        helper.setGone(R.id.lly_item_analyze, !isAnalyzeMode)
        if (isAnalyzeMode) {
            val right = if (isChoice) {
                // The index maps to a letter: right_selected 2 gives "C", and a negative index
                // shows nothing.
                if (item.right_selected >= 0) ('A' + item.right_selected).toString() else ""
            } else {
                item.right_answer ?: ""
            }
            helper.setText(R.id.tv_item_right_answer, "正确答案：$right")
            helper.setText(R.id.tv_item_analyze, "解析：${item.analysis ?: ""}")
        }
    }
}
