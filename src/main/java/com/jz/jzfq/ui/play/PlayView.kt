/*
 * Provides only the init success and failure callbacks for a PlayDetailBean, through BaseInitView.
 */
package com.jz.jzfq.ui.play

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.PlayDetailBean

interface PlayView : BaseInitView<PlayDetailBean> {
}
