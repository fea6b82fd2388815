/*
 * Runs the feedback form. The submit button is active only while the text box holds text. A tap
 * uploads any picked pictures and then posts the text together with the file paths the upload
 * returns. FeedbackPresenter performs both network steps. Success shows a toast and closes the
 * screen, while a failure shows a toast. Tapping the phone label dials the number it shows through
 * SystemUtil.
 */
package com.jz.jzfq.ui.main.mine.feedback

import android.text.Editable
import android.text.TextWatcher

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.UpLoadResultBean
import com.jz.jzfq.utils.UpLoadPhotoUtil
import com.melrenia.des.utils.SystemUtil
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity<FeedbackPresenter>(), FeedbackView {
    override fun loadPresenter(): FeedbackPresenter = FeedbackPresenter(this)

    override fun initViewAndData() {
        setNavBarTitle("意见反馈")
        edt_feedback_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enabled and clickable follow the same rule: a null or empty Editable turns the
                // button off, and the first character typed turns it back on.
                tv_feedback_submit.isEnabled = !(s == null || s.isEmpty())
                tv_feedback_submit.isClickable = !(s == null || s.isEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        tv_feedback_submit.setOnClickListener {
            val content = edt_feedback_input.text.toString()
            // Guards against a click that still arrives with empty text, and shows the input's
            // hint as the message.
            if (content.isNullOrEmpty()) {
                showToast(edt_feedback_input.hint.toString())
                return@setOnClickListener
            }
            showLoadingDialog()
            // Upload the picked pictures first, then submit the text with their paths
            mPresenter.uploads(rlv_feedback_pick_pic.list,
                    object : UpLoadPhotoUtil.OnUploadListListener {
                        // Results are mapped to their file_path values in order. When no pictures
                        // were picked, the presenter passes an empty list, so submit receives an
                        // empty list of images.
                        override fun uploadSuccess(results: MutableList<UpLoadResultBean>) {
                            mPresenter.submit(content, results.map { it.file_path })
                        }

                        // When the upload fails, the text is not submitted.
                        override fun uploadFailure(msg: String?) {
                            showToast("上传图片失败!")
                        }
                    }
            )
        }

        tv_feedback_tel.setOnClickListener {
            SystemUtil.callPhone(this, tv_feedback_tel.text.toString())
        }
    }

    override fun getLayout(): Int = R.layout.activity_feedback

    override fun submitFailure(msg: String?) {
        showToast(msg)
    }

    override fun submitSuccess(t: BaseCommonBean?) {
        showToastAndFinish("提交成功,我们会及时处理!")
    }
}
