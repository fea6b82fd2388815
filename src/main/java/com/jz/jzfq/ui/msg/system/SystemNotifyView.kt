/*
 * Callback contract for the presenter, using BaseListView typed to notification lists.
 */
package com.jz.jzfq.ui.msg.system

import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.model.NotifyListBean

interface SystemNotifyView : BaseListView<List<NotifyListBean>>
