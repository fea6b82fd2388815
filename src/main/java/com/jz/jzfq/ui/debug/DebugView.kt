/*
 * Receives the outcome of the user-id lookup; the failure message may be null.
 */
package com.jz.jzfq.ui.debug

import com.jz.jzfq.model.UInfoSkBean

interface DebugView {
    fun submitUserIdSuccess(t:UInfoSkBean)
    fun submitUserIdFailure(msg:String?)
}
