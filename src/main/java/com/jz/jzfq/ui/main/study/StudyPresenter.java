/*
 * Presenter for the study screen that keeps the StudyView passed to its constructor.
 */
package com.jz.jzfq.ui.main.study;

import com.jz.jzfq.common.base.basepresenter.BasePresenter;

public class StudyPresenter extends BasePresenter {
    private StudyView mView;

    public StudyPresenter(StudyView studyView) {
        mView = studyView;
    }
}
