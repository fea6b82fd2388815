/*
 * List item with a title string that inherits the isCheck flag from BaseModeBean, false until set.
 */
package com.jz.jzfq.model;

public class CommonListBean extends BaseModeBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
