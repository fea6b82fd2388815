/*
 * Types the catalog view as a BaseInitView of CataLogBean, which CatalogPresenter reports to.
 */
package com.jz.jzfq.ui.course.catalog

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.CataLogBean

interface CatalogView: BaseInitView<CataLogBean> {
}
