/*
 * Empty interface naming the view type that AboutPresenter holds.
 */
package com.jz.jzfq.ui.main.mine.about;

public interface AboutView {

}
