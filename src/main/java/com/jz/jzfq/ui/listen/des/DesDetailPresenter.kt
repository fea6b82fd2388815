/*
 * Presenter holding the des detail view; it adds no members to BasePresenter.
 */
package com.jz.jzfq.ui.listen.des

import com.jz.jzfq.common.base.basepresenter.BasePresenter

class DesDetailPresenter (
        private val mView: DesDetailView
): BasePresenter()
