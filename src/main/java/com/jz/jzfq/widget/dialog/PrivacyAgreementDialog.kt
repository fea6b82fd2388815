/*
 * Shows the privacy-agreement prompt, which cannot be cancelled by back or outside taps. It turns
 * the first and last 《…》 titles in its text into orange, tappable links. The first title calls
 * onAgreementClick and the last calls onPrivacyClick. Reject dismisses and then calls
 * onCancelClick. Agree calls onConfirmClick and then dismisses. Every callback is optional and is
 * skipped unless it has been assigned.
 */
package com.jz.jzfq.widget.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog

import kotlinx.android.synthetic.main.dialog_privacy_agreement.*

class PrivacyAgreementDialog : BaseDialog() {

    companion object {
        fun newInstance(): PrivacyAgreementDialog {
            return PrivacyAgreementDialog()
        }
    }

    override fun initView(view: View) {
        // Only the two buttons can close the dialog, so the user must pick one.
        isCancelable = false

        setTextColorAndClick()

        tv_privacy_agreement_reject.setOnClickListener {
            dismissAllowingStateLoss()
            if (::onCancelClick.isInitialized) onCancelClick.invoke()
        }

        tv_privacy_agreement_agree.setOnClickListener {
            if (::onConfirmClick.isInitialized) onConfirmClick.invoke()
            dismissAllowingStateLoss()
        }
    }

    // These are lateinit with no default. Each call site checks isInitialized, so leaving one
    // unassigned just makes that action do nothing.
    lateinit var onCancelClick: (() -> Unit)
    lateinit var onConfirmClick: (() -> Unit)

    lateinit var onPrivacyClick: () -> Unit
    lateinit var onAgreementClick: (() -> Unit)

    private fun setTextColorAndClick() {
        val firstStr = getString(R.string.privacy_agreement_content2)

        // 单独设置隐私协议的点击事件
        val ssb = SpannableStringBuilder()
        ssb.append(firstStr)

        // The end index gets +1 because span ends are exclusive, so the closing 》 is covered too.
        // For example, 《 at 3 and 》 at 8 gives the span 3 to 9. The text needs at least one 《…》
        // pair for these indices to be valid. With only one pair, both links cover the same range.
        val oneStart = firstStr.indexOf("《")
        val oneEnd = firstStr.indexOf("》") + 1
        val twoStart = firstStr.lastIndexOf("《")
        val twoEnd = firstStr.lastIndexOf("》") + 1

        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (::onAgreementClick.isInitialized) onAgreementClick.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Turns off the default link underline, so the links stand out only by their
                // color.
                ds.isUnderlineText = false
            }
        }, oneStart, oneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFAA1E")), oneStart, oneEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (::onPrivacyClick.isInitialized) onPrivacyClick.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, twoStart, twoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFAA1E")), twoStart, twoEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv_privacy_agreement_content2.movementMethod = LinkMovementMethod.getInstance()
        tv_privacy_agreement_content2.text = ssb
    }

    override fun getLayout(): Int {
        return R.layout.dialog_privacy_agreement
    }
}
