/*
 * A mutable property reference to one dialog's onAgreementClick, with its JVM getter signature.
 * get and set cast the receiver to the dialog and read or write the lambda directly.
 */
package com.jz.jzfq.widget.dialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PrivacyAgreementDialogOnAgreementClickReference(dialog: PrivacyAgreementDialog) :
    MutablePropertyReference0Impl(
        dialog, PrivacyAgreementDialog::class.java, "onAgreementClick",
        "getOnAgreementClick()Lkotlin/jvm/functions/Function0;", 0
    ) {

    /**
     * Reading the lateinit property before it is assigned throws.
     */
    override fun get(): Any? {
        return (receiver as PrivacyAgreementDialog).onAgreementClick
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as PrivacyAgreementDialog).onAgreementClick = value as () -> Unit
    }
}
