/*
 * Base that adds a boolean isCheck flag, false until set, to the beans that extend it.
 */
package com.jz.jzfq.model;

public class BaseModeBean {

    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
