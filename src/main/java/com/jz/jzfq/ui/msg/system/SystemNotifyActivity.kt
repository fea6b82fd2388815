/*
 * Sets the page title and places a new SystemNotifyFragment into its container, using a presenter
 * that does nothing.
 */
package com.jz.jzfq.ui.msg.system

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.base.basepresenter.BasePresenter

/**
 * 消息：承载 SystemNotifyFragment
 */
class SystemNotifyActivity : BaseActivity<BasePresenter>() {

    override fun loadPresenter(): BasePresenter = object : BasePresenter() {}

    override fun initViewAndData() {
        setNavBarTitle("消息")
        // commitAllowingStateLoss does not throw when the state has already been saved, unlike
        // commit.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fly_system_notify, SystemNotifyFragment.newInstance())
            .commitAllowingStateLoss()
    }

    override fun getLayout(): Int = R.layout.activity_system_notify
}
