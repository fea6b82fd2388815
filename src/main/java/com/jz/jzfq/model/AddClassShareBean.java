/*
 * Holds a single qrcode string with a getter and a setter; it stays null until set.
 */
package com.jz.jzfq.model;

public class AddClassShareBean {

    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
