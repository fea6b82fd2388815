/*
 * Joins load callbacks for TestListBean with submit callbacks for BaseCommonBean; declares nothing
 * itself.
 */
package com.jz.jzfq.ui.test

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.TestListBean

interface TestListView:BaseInitView<TestListBean>,BaseSubmitView<BaseCommonBean> {
}
