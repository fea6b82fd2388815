/*
 * Holds one comment entry: a string id, author strings, the text, a long timestamp next to a
 * create_time string, and like data held as ints. Fields are plain accessors with Java's defaults.
 */
package com.jz.jzfq.model;

public class CommentListBean {

    /**
     * id is a String, so compare it with equals, not ==.
     */
    private String id;
    private String avatarurl;
    private String nickname;
    private String detail;
    /**
     * timestamp is a long, so values past the int range fit; create_time is stored separately as
     * text, and nothing keeps the two in agreement.
     */
    private long timestamp;
    private String create_time;
    /**
     * likes is a count and is_like an int flag; neither setter updates the other, so reflecting a
     * like change means setting both.
     */
    private int likes;
    private int is_like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }
}
