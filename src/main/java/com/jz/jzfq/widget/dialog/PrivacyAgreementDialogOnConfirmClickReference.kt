/*
 * A mutable property reference to one dialog's onConfirmClick. get and set cast the stored
 * receiver to the dialog and read or write its lambda.
 */
package com.jz.jzfq.widget.dialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PrivacyAgreementDialogOnConfirmClickReference(dialog: PrivacyAgreementDialog) :
    MutablePropertyReference0Impl(
        dialog, PrivacyAgreementDialog::class.java, "onConfirmClick",
        "getOnConfirmClick()Lkotlin/jvm/functions/Function0;", 0
    ) {

    /**
     * Reading the lateinit property before it is assigned throws.
     */
    override fun get(): Any? {
        return (receiver as PrivacyAgreementDialog).onConfirmClick
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as PrivacyAgreementDialog).onConfirmClick = value as () -> Unit
    }
}
