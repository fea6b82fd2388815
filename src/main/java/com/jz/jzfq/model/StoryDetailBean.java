/*
 * Holds one story's detail: title, banner, creation time, body text and share link as strings,
 * plus a like count and the viewer's like state as ints. The accessors only read or write fields.
 */
package com.jz.jzfq.model;

public class StoryDetailBean {

    private String title;
    private String banner;
    private String create_time;
    private String detail;
    private String share_url;
    /**
     * like_count and is_like are independent fields. Setting is_like does not change like_count,
     * so a caller that toggles a like must update both.
     */
    private int like_count;
    private int is_like;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }
}
