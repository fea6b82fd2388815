/*
 * Shows the VIP club detail page and lets the user buy membership or, when buying is not allowed,
 * go to the course that qualifies them. initData runs on every onResume, and its result lands in
 * initSuccess, which stores vipDetailBean, loads the H5 detail fragment and picks which submit
 * control to show. The share and submit buttons do nothing until vipDetailBean is set. Buying goes
 * from gotoPay to PayDialog, then to the presenter's submit with a pay-way code;
 * submitOrderSuccess then hands off to the WeChat or Alipay helper, and a completed payment
 * reloads the data.
 */
package com.jz.jzfq.ui.main.mine.vip

import android.os.Bundle

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.VipDetailBean
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.web.H5PageFragment
import com.jz.jzfq.utils.alipay.AliPayUtil
import com.jz.jzfq.utils.wechat.WeChatPayUtil
import com.jz.jzfq.widget.dialog.PayDialog
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.dialog.StyleOneDialog
import com.jz.jzfq.widget.dialog.TipsDialog
import com.melrenia.des.extension.loadNoCorp
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewShow
import com.melrenia.des.listeners.PayResultListener
import com.melrenia.des.views.NavigationBar
import kotlinx.android.synthetic.main.activity_vip_detail.*

class VipDetailActivity : BaseActivity<VipDetailPresenter>(), VipDetailView {

    // Null until the first initSuccess, then replaced on each reload.
    var vipDetailBean: VipDetailBean? = null

    override fun loadPresenter(): VipDetailPresenter = VipDetailPresenter(this)

    override fun initViewAndData() {
        setNavBarTitle("VIP俱乐部")
        navigationBar.setRightBtnIcon(R.mipmap.icon_share, "分享")
        navigationBar.setNavBarRightBtnListener(object : NavigationBar.NavBarRightBtnListener {
            override fun onClick() {
                if (vipDetailBean != null) {
                    val shareDialog = ShareDialog.newInstance()
                    shareDialog.vipDetailBean = vipDetailBean!!
                    shareDialog.show(supportFragmentManager)
                }
            }
        })
        showLoadingPage()
        // The image and text submit controls share this logic, and initSuccess shows only one of
        // them. A can_buy value of 1 opens payment; any other value offers the course instead.
        iv_vip_detail_submit.setOnClickListener {
            if (vipDetailBean != null) {
                if (vipDetailBean!!.can_buy == 1) {
                    gotoPay()
                } else {
                    gotoCourse()
                }
            }
        }
        tv_vip_detail_submit.setOnClickListener {
            if (vipDetailBean != null) {
                if (vipDetailBean!!.can_buy == 1) {
                    gotoPay()
                } else {
                    gotoCourse()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the purchase state, for example after returning from
        // a payment app or the course screen.
        mPresenter.initData()
    }

    override fun getLayout(): Int = R.layout.activity_vip_detail

    /**
     * 前往对应的课程详情界面
     */
    private fun gotoCourse() {
        val tipsDialog = TipsDialog.newInstance()
        tipsDialog.title = "温馨提醒"
        tipsDialog.tips = "简知钱米课堂会员俱乐部仅面向正式课程学员，去看看课程吗？"
        tipsDialog.btnCancelText = "暂时不用"
        tipsDialog.isViewShowCancelBtn = true
        tipsDialog.btnConfirmText = "去看看"
        tipsDialog.onClickListener = (object : StyleOneDialog.OnClickListener {
            override fun onConfirmClick() {
                if (vipDetailBean != null) {
                    // If there is no buy_condition, confirming opens nothing.
                    val buyCondition = vipDetailBean!!.buy_condition
                    if (buyCondition != null) {
                        val bundle = Bundle()
                        bundle.putString("intent_id", buyCondition.product_id.toString())
                        bundle.putString("intent_type", buyCondition.product_type.toString())
                        tipsDialog.startAct(CourseDetailActivity::class.java, bundle)
                    }
                }
            }

        })
        tipsDialog.show(supportFragmentManager)
    }

    /**
     * 前去支付!
     */
    private fun gotoPay() {
        // Captured once, so both pay callbacks submit the product this dialog was opened for, even
        // if a reload replaces vipDetailBean in the meantime.
        val bean = vipDetailBean
        if (bean == null) {
            return
        }
        val payDialog = PayDialog.newInstance()
        payDialog.callback = (object : PayDialog.Callback {
            override fun onWechatPay() {
                showLoadingDialog(false)
                // The last argument is the pay-way code: 1 for WeChat here and 2 for Alipay below.
                // submitOrderSuccess receives it back to choose the pay helper.
                mPresenter.submit(bean.product_type, bean.product_id, 1)
            }

            override fun onAliPay() {
                showLoadingDialog(false)
                mPresenter.submit(bean.product_type, bean.product_id, 2)
            }
        })
        payDialog.show(supportFragmentManager)
    }

    override fun initSuccess(t: VipDetailBean) {
        dismissLoadingPage()
        this.vipDetailBean = t
        // commitAllowingStateLoss lets the fragment swap go through even if this result arrives
        // after the activity's state has been saved. A null detail is passed on as an empty
        // string.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fly_vip_detail, H5PageFragment.newInstance(t.detail  ?: ""))
            .commitAllowingStateLoss()
        iv_vip_detail_submit.loadNoCorp(t.bottom_banner)
        // When is_buy is 1, the text submit layout is shown and the banner image is hidden;
        // otherwise the banner image is shown instead.
        if (t.is_buy == 1) {
            rly_vip_detail_submit.viewShow(true)
            iv_vip_detail_submit.viewGone()
        } else {
            rly_vip_detail_submit.viewGone()
            iv_vip_detail_submit.viewShow(true)
        }
    }

    override fun initFailure(msg: String) {
        dismissLoadingPage()
        // A failed load shows the message and closes the screen, since there is nothing to
        // display.
        showToastAndFinish(msg)
    }

    override fun submitOrderFailure(e: String) {
        showToast(e)
    }

    override fun submitOrderSuccess(bean: PayParamsBean, payway: Int) {
        when (payway) {
            1 -> {
                // A successful WeChat or Alipay payment closes the loading dialog and reloads, so
                // is_buy and the controls it selects are refreshed.
                WeChatPayUtil.getInstance().pay(this, bean, object : PayResultListener {
                    override fun optSuccess() {
                        dismissLoadingDialog()
                        mPresenter.initData()
                    }

                    override fun optFailure() {
                        showToast("支付失败!")
                    }
                })
            }
            2 -> {
                AliPayUtil.getInstance().pay(this, bean.order_info,object :PayResultListener{
                    override fun optSuccess() {
                        dismissLoadingDialog()
                        mPresenter.initData()
                    }

                    override fun optFailure() {
                        showToast("支付失败!")
                    }
                })
            }
        }
    }

    // The order was already bought, so payment is skipped and the data is simply reloaded.
    override fun submitOrderHadBuy() {
        dismissLoadingDialog()
        mPresenter.initData()
    }
}
