/*
 * Flat holder of seven String fields with plain accessors. None is parsed or checked, and each
 * reads null until set.
 */
package com.jz.jzfq.model;

public class CertBean {

    /**
     * nickname and name are separate fields; this class never falls back from one to the other
     * when one is null.
     */
    private String nickname;
    private String name;
    /**
     * avatarurl and qrcode are strings returned as stored; loading what they refer to is left to
     * callers.
     */
    private String avatarurl;
    private String content;
    private String qrcode;
    private String principal;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
