/*
 * Holds one detail record: an is_buy int, text fields such as name, desc, author and guide, an
 * audio_time string, a read_count, a tag list and an app_link string. Every accessor returns the
 * field as stored, with no checks.
 */
package com.jz.jzfq.model;

import java.util.List;

public class ListenDetailBean {

    /**
     * Raw int flag that reads 0 until set, like the int is_buy in ListenListBean and CataLogBean.
     */
    private int is_buy;
    private String name;
    private String desc;
    private String cover;
    private String author;
    /**
     * audio_time is text while read_count is an int; nothing here converts between them or checks
     * ranges.
     */
    private String audio_time;
    private int read_count;
    /**
     * Elements are TagListBean. The list is null until set and returned by reference, so edits
     * made through getTag() change this bean.
     */
    private List<TagListBean> tag;
    private String guide;
    /**
     * Returned as stored, and may be null.
     */
    private String app_link;

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public List<TagListBean> getTag() {
        return tag;
    }

    public void setTag(List<TagListBean> tag) {
        this.tag = tag;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }
}
