/*
 * Holds one video record as plain fields, each with a getter and setter, on top of BaseModeBean.
 * No method does more than read or assign its own field. A record can carry nested records of the
 * same type in two lists, plus one ProductBean, so a single instance may hold a tree of videos.
 * Nothing here validates or copies values, so the lists and the product are stored and returned by
 * reference.
 */
package com.jz.jzfq.model;

import java.util.List;

public class VideoDetailBean extends BaseModeBean {

    /**
     * Until a setter assigns them, int fields read as 0 and reference fields as null, so callers
     * must treat 0 and null as possible values.
     */
    private int id;
    private String name;
    private String cover;
    private String desc;
    /**
     * The three video URLs are stored independently, and no getter falls back from one to another
     * when a value is null.
     */
    private String video_sd_url;
    private String video_hd_url;
    private String video_ud_url;
    private int is_online;
    private int read_count;
    private String teacher_name;
    private String teacher_desc;
    private String teacher_avatar;
    /**
     * The entries are the same type as the holder, so each can carry its own video_list and
     * stage_list with no depth limit enforced here.
     */
    private List<VideoDetailBean> video_list;
    private int can_listen;
    private int is_buy;
    private ProductBean product;
    /**
     * This is a second self-typed list kept apart from video_list; the two are never merged or
     * cross-checked in this class.
     */
    private List<VideoDetailBean> stage_list;
    private int chapter_id;
    private int stage_id;
    private int homework_type;
    private int unlock_type;
    /**
     * Kept as raw text; nothing in this class parses it or compares it with the current time.
     */
    private String unlock_time;
    private int homework_resubmit;

    public String getUnlock_time() {
        return unlock_time;
    }

    public void setUnlock_time(String unlock_time) {
        this.unlock_time = unlock_time;
    }

    public int getHomework_resubmit() {
        return homework_resubmit;
    }

    public void setHomework_resubmit(int homework_resubmit) {
        this.homework_resubmit = homework_resubmit;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public int getHomework_type() {
        return homework_type;
    }

    public void setHomework_type(int homework_type) {
        this.homework_type = homework_type;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getUnlock_type() {
        return unlock_type;
    }

    public void setUnlock_type(int unlock_type) {
        this.unlock_type = unlock_type;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean.
     */
    public List<VideoDetailBean> getStage_list() {
        return stage_list;
    }

    public void setStage_list(List<VideoDetailBean> stage_list) {
        this.stage_list = stage_list;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * This static nested class holds no reference to an outer VideoDetailBean. Its name, cover and
     * desc are separate from the outer fields of the same names, so both sets must be read where
     * both are wanted.
     */
    public static class ProductBean {

        private int product_id;
        private String name;
        private String cover;
        private String desc;
        private int product_type;
        private String app_share_link;
        private String thumb;
        /**
         * This is an int like the other flag-style fields, so it reads as 0 when never assigned.
         */
        private int is_together;

        public int getIs_together() {
            return is_together;
        }

        public void setIs_together(int is_together) {
            this.is_together = is_together;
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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getApp_share_link() {
            return app_share_link;
        }

        public void setApp_share_link(String app_share_link) {
            this.app_share_link = app_share_link;
        }
    }

    public int getCan_listen() {
        return can_listen;
    }

    public void setCan_listen(int can_listen) {
        this.can_listen = can_listen;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVideo_sd_url() {
        return video_sd_url;
    }

    public void setVideo_sd_url(String video_sd_url) {
        this.video_sd_url = video_sd_url;
    }

    public String getVideo_hd_url() {
        return video_hd_url;
    }

    public void setVideo_hd_url(String video_hd_url) {
        this.video_hd_url = video_hd_url;
    }

    public String getVideo_ud_url() {
        return video_ud_url;
    }

    public void setVideo_ud_url(String video_ud_url) {
        this.video_ud_url = video_ud_url;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_desc() {
        return teacher_desc;
    }

    public void setTeacher_desc(String teacher_desc) {
        this.teacher_desc = teacher_desc;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    /**
     * Returns the same list reference that setVideo_list stored, or null if none was set.
     */
    public List<VideoDetailBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoDetailBean> video_list) {
        this.video_list = video_list;
    }
}
