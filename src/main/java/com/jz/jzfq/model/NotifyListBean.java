/*
 * One notification row: string ids, an int type, sender strings, name and detail text, a time
 * string and an int is_read flag, all reached through plain accessors.
 */
package com.jz.jzfq.model;

public class NotifyListBean {

    /**
     * id and note_id are separate String fields, so compare them with equals.
     */
    private String id;
    private String note_id;
    /**
     * Raw int code that reads 0 until set; this class gives it no meaning.
     */
    private int type;
    private String nickname;
    private String avatarurl;
    private String name;
    private String detail;
    /**
     * Kept as text, with no parsing.
     */
    private String time;
    /**
     * Int flag that reads 0 until set; a row changes only when setIs_read is called on it, since
     * nothing here marks it read automatically.
     */
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
