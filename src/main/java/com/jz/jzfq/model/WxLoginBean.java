/*
 * Wraps a single code string; its accessors read or write it.
 */
package com.jz.jzfq.model;

public class WxLoginBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
