/*
 * Empty interface naming the view type that StudyPresenter holds.
 */
package com.jz.jzfq.ui.main.study;

public interface StudyView {

}
