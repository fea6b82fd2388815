/*
 * Carries one entry of a study list: product ids and type, display strings, links, counts and
 * flags, each with a plain getter and setter and no other logic. Most numbers are primitives that
 * read as 0 when unset, but learn_progress is a boxed Double that stays null until set.
 */
package com.jz.jzfq.model;

public class StudyListBean {


    private int product_type;
    /**
     * task_count is a String, as in CourseDetailBean, but an int in CourseListBean.
     */
    private String task_count;
    private int product_id;
    private String name;
    private String desc;
    private String cover;
    private String thumb_cover;
    /**
     * price is a double here and a String in CourseListBean.
     */
    private double price;
    private int read_count;
    private int camp_days;
    private int stage_count;
    private String thumb;
    private String teacher_avatar;
    private int is_new;
    private int is_buy;
    private String link;
    private String m_link;
    private String v3_link;
    /**
     * This is a Double, whereas CourseDetailBean keeps learn_progress as a String, so the value
     * does not copy across without conversion.
     */
    private Double learn_progress;//学习进度
    /**
     * audio_time is kept as a String, the same type CourseDetailBean uses.
     */
    private String audio_time;


    public String getTask_count() {
        return task_count;
    }

    public void setTask_count(String task_count) {
        this.task_count = task_count;
    }

    /**
     * Can return null; unboxing the result into a double without a check throws
     * NullPointerException.
     */
    public Double getLearn_progress() {
        return learn_progress;
    }

    public void setLearn_progress(Double learn_progress) {
        this.learn_progress = learn_progress;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }


    /**
     * learn_count is declared apart from the other fields but works like them and defaults to 0.
     */
    private int learn_count;

    public int getLearn_count() {
        return learn_count;
    }

    public void setLearn_count(int learn_count) {
        this.learn_count = learn_count;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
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

    public String getThumb_cover() {
        return thumb_cover;
    }

    public void setThumb_cover(String thumb_cover) {
        this.thumb_cover = thumb_cover;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getCamp_days() {
        return camp_days;
    }

    public void setCamp_days(int camp_days) {
        this.camp_days = camp_days;
    }

    public int getStage_count() {
        return stage_count;
    }

    public void setStage_count(int stage_count) {
        this.stage_count = stage_count;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getM_link() {
        return m_link;
    }

    public void setM_link(String m_link) {
        this.m_link = m_link;
    }

    public String getV3_link() {
        return v3_link;
    }

    public void setV3_link(String v3_link) {
        this.v3_link = v3_link;
    }

}
