/*
 * Runs the account screen: it shows the cached phone number and WeChat name, logs the user out
 * locally, and opens the account-cancellation page. AccountPresenter fetches the URL for that
 * page. A tap shows the loading dialog first, and either accountCancelInfoSuccess or
 * accountCancelInfoFailure dismisses it.
 */
package com.jz.jzfq.ui.main.mine.account

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.model.AccountCancelBean
import com.jz.jzfq.ui.login.bindtel.BindTelActivity
import com.jz.jzfq.utils.UMMananger
import com.melrenia.des.extension.startAct
import com.jz.jzfq.extension.startH5Act
import kotlinx.android.synthetic.main.activity_account.*

class AccountActivity : BaseActivity<AccountPresenter>(), AccountView {
    override fun loadPresenter() = AccountPresenter(this)

    override fun initViewAndData() {
        setNavBarTitle("我的账号")
        // Logout makes no presenter request. It stores an empty string under KEY_TOKEN, clears the
        // cached user info, calls UMMananger.logout and then finishes the screen.
        tv_account_logout.setOnClickListener {
            floatViewHolder?.close()
            LocalRemark.remark("", LocalRemark.KEY_TOKEN)
            LocalBeanInfo.refreshUserInfo(null)
            UMMananger.logout()
            finish()
        }

        rly_account_cancel.setOnClickListener {
            showLoadingDialog()
            mPresenter.getCancelAccountContent()
        }
    }

    override fun onResume() {
        super.onResume()
        // The fields are filled again on every resume, so a phone number changed in
        // BindTelActivity shows on return. When no user info is cached, the fields keep their
        // previous text.
        val userMainInfoBean = LocalBeanInfo.getUserMainInfo()
        userMainInfoBean?.apply {
            tv_account_tel.text = user_info.phone
            tv_account_wechat.text = wechat_name
        }
        rly_account_reset_tel.setOnClickListener {
            startAct(BindTelActivity::class.java)
        }
    }

    override fun getLayout(): Int = R.layout.activity_account

    override fun accountCancelInfoSuccess(bean: AccountCancelBean?) {
        dismissLoadingDialog()
        bean?.apply {
            // A null bean or a null page URL only closes the dialog and opens nothing.
            cancel_account_page_url?.let {
                startH5Act(getString(R.string.account_cancel_title), it)
            }
        }
    }

    override fun accountCancelInfoFailure(msg: String) {
        dismissLoadingDialog()
        showToast(msg)
    }

    // Dismisses the dialog again in case the request is still pending when the screen is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
    }

}
