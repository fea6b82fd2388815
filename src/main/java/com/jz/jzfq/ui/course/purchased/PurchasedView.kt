/*
 * Lets the presenter report a failed study-mode submission to the screen.
 */
package com.jz.jzfq.ui.course.purchased

interface PurchasedView {
    fun submitFailure(msg: String, mode: Int)
}
