/*
 * Presenter for the about screen that keeps the AboutView passed to its constructor.
 */
package com.jz.jzfq.ui.main.mine.about;

import com.jz.jzfq.common.base.basepresenter.BasePresenter;

public class AboutPresenter extends BasePresenter {
    private AboutView mView;

    public AboutPresenter(AboutView aboutView) {
        mView = aboutView;
    }
}
