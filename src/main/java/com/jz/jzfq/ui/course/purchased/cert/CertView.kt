/*
 * The certificate screen's view contract: `BaseInitView` typed with `CertBean`.
 */
package com.jz.jzfq.ui.course.purchased.cert

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.CertBean

interface CertView : BaseInitView<CertBean>
