/*
 * A mutable property reference to one dialog's onPrivacyClick. get and set cast the stored
 * receiver to the dialog and read or write its lambda.
 */
package com.jz.jzfq.widget.dialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PrivacyAgreementDialogOnPrivacyClickReference(dialog: PrivacyAgreementDialog) :
    MutablePropertyReference0Impl(
        dialog, PrivacyAgreementDialog::class.java, "onPrivacyClick",
        "getOnPrivacyClick()Lkotlin/jvm/functions/Function0;", 0
    ) {

    /**
     * Reading the lateinit property before it is assigned throws.
     */
    override fun get(): Any? {
        return (receiver as PrivacyAgreementDialog).onPrivacyClick
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as PrivacyAgreementDialog).onPrivacyClick = value as () -> Unit
    }
}
