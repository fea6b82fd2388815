/*
 * A StyleOneDialog variant that only swaps in the account-cancel layout; newInstance just calls
 * the constructor.
 */
package com.jz.jzfq.widget.dialog

import com.jz.jzfq.R

open class AccountCancelDialog : StyleOneDialog() {
    override fun getLayout(): Int {
        return R.layout.dialog_account_cancel
    }

    companion object {
        fun newInstance(): AccountCancelDialog {
            return AccountCancelDialog()
        }
    }
}
