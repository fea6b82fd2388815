/*
 * Callbacks TextPagePresenter delivers results to, adding audio, note-count, refresh and order
 * outcomes to the inherited init and submit callbacks.
 */
package com.jz.jzfq.ui.textpage

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.NoteNumBean
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.model.TextPageBean
import com.jz.jzfq.model.TrendListBean

interface TextPageView : BaseInitView<TextPageBean>, BaseSubmitView<TrendListBean> {
    fun initAudioDataSuccess(b: PlayDetailBean)

    fun initAudioDataFailure(s: String)

    fun getNoteNumSuccess(t: NoteNumBean)

    fun refreshStatus(t: TextPageBean)

    /**
     * payway is the same type value the caller passed to submit.
     */
    fun submitOrderSuccess(bean: PayParamsBean,payway:Int)

    fun submitOrderFailure(e: String)

    fun submitOrderHadBuy()
}
