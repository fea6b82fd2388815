/*
 * Defines the view contract for the feedback screen as BaseSubmitView with BaseCommonBean, whose
 * submitSuccess and submitFailure callbacks FeedbackActivity overrides.
 */
package com.jz.jzfq.ui.main.mine.feedback

import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.BaseCommonBean

interface FeedbackView : BaseSubmitView<BaseCommonBean>
