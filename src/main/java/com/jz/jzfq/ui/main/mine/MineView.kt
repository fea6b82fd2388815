/*
 * Callback through which MinePresenter hands fetched unread counts to the screen.
 */
package com.jz.jzfq.ui.main.mine

import com.jz.jzfq.model.UnReadBean

/**
 * 我的
 */
interface MineView {
    fun loadUnreadSuccess(t: UnReadBean)
}
