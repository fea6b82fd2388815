/*
 * Callback contract that delivers either the loaded account-cancel details or a failure message.
 */
package com.jz.jzfq.ui.main.mine.account;

import com.jz.jzfq.model.AccountCancelBean;

public interface AccountView {
    void accountCancelInfoSuccess(AccountCancelBean accountCancelBean);
    void accountCancelInfoFailure(String message);
}
