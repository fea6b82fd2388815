/*
 * Carries one entry of a course list: ids and types, display text, image and link strings, and int
 * flags. Each field has exactly one plain getter and one plain setter, with no other logic. Fields
 * are declared in scattered groups between the accessors. Every numeric field is a primitive, so a
 * value that was never set reads as 0 rather than null.
 */
package com.jz.jzfq.model;

/**
 * Unlike CourseDetailBean, this class does not implement Serializable, so Java serialization
 * cannot write it as it stands.
 */
public class CourseListBean {


    private int course_type;

    private int recommend_type;

    private int recommend_id;

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }

    public int getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    /**
     * task_count is an int here but a String in CourseDetailBean and StudyListBean.
     */
    private int task_count;

    public int getTask_count() {
        return task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }

    /**
     * price is a String here, while CourseDetailBean and StudyListBean hold price as a double, so
     * moving a price between them needs parsing or formatting.
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * product_type and product_id sit beside course_type, recommend_type and recommend_id as
     * separate fields; nothing here links one set to the other or checks one against the other.
     */
    private int product_type;
    private String son_module_name;

    public String getSon_module_name() {
        return son_module_name;
    }

    public void setSon_module_name(String son_module_name) {
        this.son_module_name = son_module_name;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    private int product_id;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    private String name;
    private String desc;
    private String cover;
    private String thumb_cover;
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
     * is_free, like is_new and is_buy, is an int flag; no value is checked, so any int is
     * accepted.
     */
    private int is_free;

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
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
