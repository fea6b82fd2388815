/*
 * Holds one course's details as plain fields with getters and setters and no logic of its own.
 * Flags such as is_buy, is_camp, is_sale and is_together are ints, and numeric fields left unset
 * read as 0. Because the class is Serializable, the whole object, including the user_list and tag
 * lists, can be written to a stream. The element types of those lists must be serializable too, or
 * writing fails with NotSerializableException.
 */
package com.jz.jzfq.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's members; adding,
 * removing or retyping a field changes it, and copies serialized before the change then fail to
 * read back with InvalidClassException.
 */
public class CourseDetailBean implements Serializable {

    private int id;
    private int is_together;
    private String name;
    /**
     * price is a primitive double, so a missing price reads as 0.0 and cannot be told apart from a
     * real zero, unlike the boxed packet_price.
     */
    private double price;
    private String cover;
    private int camp_days;
    private int course_type;
    private int show_page;
    private int read_count;
    private String audio;
    private String desc;
    private String audio_time;
    private String audio_title;
    private int wechat_enter;
    private String manuscript;
    private int is_buy;
    private int is_camp;
    private String camp_time;
    private int is_sale;
    private String v3_link;
    /**
     * coupon_price is an int while price is a double, so this field holds no fractional part.
     */
    private int coupon_price;
    /**
     * Boxed Double: it stays null when never set, unlike the primitive price fields.
     */
    private Double packet_price;
    private int study_status;
    private String thumb;//首页分享缩略图
    private String app_link;//首页分享地址
    /**
     * task_count is a String here but an int in CourseListBean, so values do not pass between the
     * two types without conversion.
     */
    private String task_count;
    /**
     * learn_progress is a String here but a Double in StudyListBean, so the two cannot be copied
     * across directly.
     */
    private String learn_progress;
    private int learn_count;
    private List<String> user_list;//用户头像列表

    public int getLearn_count() {
        return learn_count;
    }

    public void setLearn_count(int learn_count) {
        this.learn_count = learn_count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    public String getTask_count() {
        return task_count;
    }

    public void setTask_count(String task_count) {
        this.task_count = task_count;
    }

    public int getStudy_status() {
        return study_status;
    }

    public void setStudy_status(int study_status) {
        this.study_status = study_status;
    }

    public int getIs_together() {
        return is_together;
    }

    public void setIs_together(int is_together) {
        this.is_together = is_together;
    }

    /**
     * Accepts null, which getPacket_price then returns as is.
     */
    public void setPacket_price(Double packet_price) {
        this.packet_price = packet_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCamp_days() {
        return camp_days;
    }

    public void setCamp_days(int camp_days) {
        this.camp_days = camp_days;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getShow_page() {
        return show_page;
    }

    public void setShow_page(int show_page) {
        this.show_page = show_page;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public int getWechat_enter() {
        return wechat_enter;
    }

    public void setWechat_enter(int wechat_enter) {
        this.wechat_enter = wechat_enter;
    }

    public String getManuscript() {
        return manuscript;
    }

    public void setManuscript(String manuscript) {
        this.manuscript = manuscript;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getIs_camp() {
        return is_camp;
    }

    public void setIs_camp(int is_camp) {
        this.is_camp = is_camp;
    }

    public String getCamp_time() {
        return camp_time;
    }

    public void setCamp_time(String camp_time) {
        this.camp_time = camp_time;
    }

    public int getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(int is_sale) {
        this.is_sale = is_sale;
    }

    public String getV3_link() {
        return v3_link;
    }

    public void setV3_link(String v3_link) {
        this.v3_link = v3_link;
    }

    public String getLearn_progress() {
        return learn_progress;
    }

    public void setLearn_progress(String learn_progress) {
        this.learn_progress = learn_progress;
    }

    public int getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(int coupon_price) {
        this.coupon_price = coupon_price;
    }

    /**
     * May return null; auto-unboxing the result into a double throws NullPointerException in that
     * case.
     */
    public Double getPacket_price() {
        return packet_price;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<String> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<String> user_list) {
        this.user_list = user_list;
    }


    /**
     * Like user_list, this list is stored and returned by reference, with no copy on set or get.
     */
    private List<TagListBean> tag;

    public List<TagListBean> getTag() {
        return tag;
    }

    public void setTag(List<TagListBean> tag) {
        this.tag = tag;
    }
}
