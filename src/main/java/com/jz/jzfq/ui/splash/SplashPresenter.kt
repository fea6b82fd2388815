/*
 * Presenter that holds the splash view and adds no behavior.
 */
package com.jz.jzfq.ui.splash

import com.jz.jzfq.common.base.basepresenter.BasePresenter

class SplashPresenter(private val mView:SplashView):BasePresenter(){
}
