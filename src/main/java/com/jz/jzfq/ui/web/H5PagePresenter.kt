/*
 * Presenter for H5PageFragment that adds nothing to BasePresenter.
 */
package com.jz.jzfq.ui.web

import com.jz.jzfq.common.base.basepresenter.BasePresenter

class H5PagePresenter(private val mView: H5PageView): BasePresenter() {
}
