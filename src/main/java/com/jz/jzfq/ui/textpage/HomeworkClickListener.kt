/*
 * Handles a click on the text page's homework entry, reading the page's detail bean from the
 * activity and doing nothing while that bean is null. An unbought product of type 5 gets a tips
 * dialog, and its confirm button opens a payment dialog. The chosen payment sends the product type
 * and id to the activity's presenter with a channel code. Otherwise the homework type decides the
 * result: a toast, the analyze screen or the test list, each screen opened with a bundle flagged
 * as a homework test and keyed by the activity's chapter and product ids.
 */
package com.jz.jzfq.ui.textpage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.ui.test.TestListActivity
import com.jz.jzfq.ui.test.analyze.AnalyzeActivity
import com.jz.jzfq.widget.dialog.PayDialog
import com.jz.jzfq.widget.dialog.StyleOneDialog
import com.jz.jzfq.widget.dialog.TipsDialog
import com.melrenia.des.extension.startAct

internal class HomeworkClickListener(private val activity:TextPageActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.bean?.let { bean ->
            if (bean.product.product_type == 5 && bean.is_buy == 0) {
                TipsDialog.newInstance().let { dialog ->
                    dialog.tips = "购买后才可以做作业哦"
                    dialog.btnConfirmText = "去购买"
                    dialog.title = "温馨提示"
                    dialog.isViewShowCancelBtn = true
                    // Only the confirm callback is set here, so nothing in this listener reacts
                    // when the tips dialog is cancelled.
                    dialog.onClickListener = (object: StyleOneDialog.OnClickListener {
                            override fun onConfirmClick() {
                                PayDialog.newInstance()
                                    .let { payDialog ->
                                        payDialog.callback = (object :
                                            PayDialog.Callback {
                                            override fun onAliPay() {
                                                // The loading dialog is shown before submitting and
                                                // nothing in this listener hides it. The trailing 2
                                                // marks this Alipay path, while the WeChat path
                                                // below passes 1.
                                                activity.showLoadingDialog(false)
                                                activity.mPresenter.submit(
                                                    bean.product.product_type.toString(),
                                                    bean.product.product_id.toString(), 2
                                                )
                                            }

                                            override fun onWechatPay() {
                                                activity.showLoadingDialog(false)
                                                activity.mPresenter.submit(
                                                    bean.product.product_type.toString(),
                                                    bean.product.product_id.toString(), 1
                                                )
                                            }
                                        })
                                        payDialog.show(activity.supportFragmentManager)
                                    }


                            }
                        })
                    dialog.show(activity.supportFragmentManager)
                }
            } else {
                // Only 0, 1 and 2 are handled here. Any other value, or a bean that has turned
                // null by now, makes the click do nothing.
                when (activity.bean?.homework_type) {
                    0 -> {
                        activity.showToast("当前章节没有作业~")
                    }
                    2 -> {
                        activity.startAct(AnalyzeActivity::class.java,Bundle().also {
                            it.putBoolean("isHomeworkTest",true)
                            it.putString("chapter_id",activity.chapter_id)
                            it.putString("product_id",activity.id)
                        })
                    }
                    1 -> {
                        activity.startAct(
                            TestListActivity::class.java,
                            Bundle(). also {
                                it.putBoolean("isHomeworkTest",true)
                                // The test list title is copied from whatever the page title view
                                // shows at the moment of the click.
                                it.putString("intent_title",activity.findViewById<TextView>(
                                    R.id.tv_text_page_title).text.toString())
                                it.putString("product_id",activity.id)
                                it.putString("chapter_id",activity.chapter_id)
                            }
                        )
                    }
                }
            }
        }
    }
}
