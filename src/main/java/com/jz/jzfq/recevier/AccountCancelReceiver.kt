/*
 * Handles the account-cancel broadcast by clearing the stored token and opening login.
 */
package com.jz.jzfq.recevier

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jz.jzfq.common.TApplication
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.utils.ClickUtils

class AccountCancelReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_ACCOUNT_CANCEL = "com.jz.jzfq.account_cancel"
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // The logout is skipped whenever ClickUtils.checkDoubleClick() returns true.
        if (!ClickUtils.checkDoubleClick()) {
            // An empty token counts as logged out: reportProgress, for example, returns early on
            // it.
            LocalRemark.remark("", LocalRemark.KEY_TOKEN)
            TApplication.getInstance().gotoLogin(true)
        }
    }
}
