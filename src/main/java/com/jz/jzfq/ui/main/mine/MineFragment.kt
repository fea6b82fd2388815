/*
 * Shows the profile header and the menu of the mine page, and routes clicks to other screens. The
 * header opens the account page when logged in and login otherwise. refresh redraws the header
 * and, when logged in, asks MinePresenter for unread counts, which come back through
 * loadUnreadSuccess. refresh runs after setup, on resume and when the fragment is shown again. It
 * uses the user bean pushed in by refreshUserBean, or failing that the locally stored user info.
 */
package com.jz.jzfq.ui.main.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.extension.startActByAuth
import com.jz.jzfq.extension.startLoginAct
import com.jz.jzfq.model.UnReadBean
import com.jz.jzfq.model.UserMainInfoBean
import com.jz.jzfq.ui.main.mine.about.AboutActivity
import com.jz.jzfq.ui.main.mine.account.AccountActivity
import com.jz.jzfq.ui.main.mine.feedback.FeedbackActivity
import com.jz.jzfq.ui.main.mine.order.MyOrderListActivity
import com.jz.jzfq.ui.main.mine.vip.VipDetailActivity
import com.jz.jzfq.ui.msg.system.SystemNotifyActivity
import com.melrenia.des.extension.loadCircle
import com.melrenia.des.extension.startAct

/**
 * 我的：头像昵称（未登录时点击登录），会员、订单、消息、意见反馈、账号、关于
 */
class MineFragment : BaseFragment<MinePresenter>(), MineView {

    companion object {
        fun newInstance(): MineFragment {
            // Starts with an empty arguments bundle.
            return MineFragment().apply {
                arguments = Bundle()
            }
        }
    }

    //首页接口（api/platform/info）返回的用户信息
    private var userBean: UserMainInfoBean? = null

    override fun loadPresenter(): MinePresenter = MinePresenter(this)

    override fun getLayout(): Int = R.layout.fragment_mine

    override fun initViewAndData() {
        // Shared by the avatar and the name; login state is read at click time, not at setup.
        val header = View.OnClickListener {
            if (LocalRemark.isLogin()) {
                startAct(AccountActivity::class.java)
            } else {
                startLoginAct(false)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_mine_avatar)?.setOnClickListener(header)
        requireView().findViewById<TextView>(R.id.tv_mine_name)?.setOnClickListener(header)
        requireView().findViewById<TextView>(R.id.tv_mine_vip)?.setOnClickListener {
            startActByAuth(VipDetailActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_order)?.setOnClickListener {
            startActByAuth(MyOrderListActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_msg)?.setOnClickListener {
            startActByAuth(SystemNotifyActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_feedback)?.setOnClickListener {
            startActByAuth(FeedbackActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_account)?.setOnClickListener {
            startActByAuth(AccountActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_mine_about)?.setOnClickListener {
            startAct(AboutActivity::class.java)
        }
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Redraws after returning from another screen, since login state may have changed there.
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment switched with hide/show gets no onResume, so being shown again needs its own
        // refresh.
        if (!hidden) {
            refresh()
        }
    }

    /**
     * MainActivity 每次回到前台拉取的用户信息
     */
    fun refreshUserBean(t: UserMainInfoBean) {
        // The bean is kept even while the view is gone, so the next refresh shows it.
        userBean = t
        if (view != null) {
            showUser()
        }
    }

    private fun refresh() {
        // Guards calls that arrive before the view exists or after it is destroyed, when
        // requireView would throw.
        if (view == null) return
        showUser()
        if (LocalRemark.isLogin()) {
            mPresenter.getUnreadCount()
        }
    }

    private fun showUser() {
        val ivAvatar = requireView().findViewById<ImageView>(R.id.iv_mine_avatar)!!
        val tvName = requireView().findViewById<TextView>(R.id.tv_mine_name)!!
        if (LocalRemark.isLogin()) {
            // The pushed bean comes first and the stored info second; if both are missing, the
            // name is empty and the default avatar shows.
            val userInfo = userBean?.user_info ?: LocalBeanInfo.getUserMainInfo()?.user_info
            tvName.text = userInfo?.nickname ?: ""
            if (userInfo?.avatarurl.isNullOrEmpty()) {
                ivAvatar.loadCircle(R.mipmap.icon_def_avatar)
            } else {
                ivAvatar.loadAvatar(userInfo?.avatarurl)
            }
        } else {
            tvName.text = "登录/注册"
            ivAvatar.loadCircle(R.mipmap.icon_def_avatar)
            // Clears a badge left over from a logged-in session.
            requireView().findViewById<TextView>(R.id.tv_mine_unread)?.visibility = View.GONE
        }
    }

    override fun loadUnreadSuccess(t: UnReadBean) {
        if (view == null) return
        val tvUnread = requireView().findViewById<TextView>(R.id.tv_mine_unread)!!
        // Login is checked again because the reply can arrive after logout. A count of 5 shows
        // "5", 120 shows "99+", and 0 hides the badge.
        if (t.system_count > 0 && LocalRemark.isLogin()) {
            tvUnread.text = if (t.system_count > 99) "99+" else t.system_count.toString()
            tvUnread.visibility = View.VISIBLE
        } else {
            tvUnread.visibility = View.GONE
        }
    }
}
