/*
 * Nested data classes for an account-cancellation page: the page holds an optional main section,
 * which holds an optional list of titled text entries.
 */
package com.jz.jzfq.model

data class AccountCancelBean(
    var button_content: String?,
    var confirm_text: String,
    var cancel_account_page_url: String,
    var content: MainContent?,
    var page_title: String,
    var phone: String?
) {

    data class MainContent(
        var content: List<SubContent>?,
        var title: String
    ) {

        data class SubContent(
            var content: String,
            var title: String
        )
    }
}
