/*
 * Describes one playable product and its chapter list. The top level carries ids, a name, images,
 * an audio reference, a purchase state, a nested ProductBean with description, images and a link,
 * and an audio_list of AudioListBean entries. Each entry repeats the product's id, type, name,
 * images and audio, and adds its own id, chapter id, duration text and ProductBean, so a single
 * entry can be passed on without its parent. Both levels use the same ProductBean class, and every
 * member is a plain getter or setter with no checks.
 */
package com.jz.jzfq.model;

import java.util.List;

public class PlayDetailBean {

    private int product_id;
    private int product_type;
    private String name;
    private String cover;
    private String subcover;
    private String audio;
    /**
     * is_buy is an int, not a boolean, so it holds whatever number it is given; when it is never
     * set it reads as 0.
     */
    private int is_buy;
    private ProductBean product;
    /**
     * audio_list stays null until it is set. The getter returns the stored list itself, so any
     * change a caller makes to that list shows through this bean.
     */
    private List<AudioListBean> audio_list;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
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

    public String getSubcover() {
        return subcover;
    }

    public void setSubcover(String subcover) {
        this.subcover = subcover;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public List<AudioListBean> getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(List<AudioListBean> audio_list) {
        this.audio_list = audio_list;
    }

    /**
     * Shared by the detail and by every audio entry. Its fields are raw strings plus is_together,
     * an int that reads as 0 when unset.
     */
    public static class ProductBean {

        private String desc;
        private String cover;
        private String thumb;
        private String app_link;
        private int is_together;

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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }

        public int getIs_together() {
            return is_together;
        }

        public void setIs_together(int is_together) {
            this.is_together = is_together;
        }
    }

    /**
     * One entry of audio_list. It extends BaseModeBean, so it also carries whatever that class
     * declares alongside the fields below.
     */
    public static class AudioListBean extends BaseModeBean {

        private int id;
        private int product_id;
        private int product_type;
        private int chapter_id;
        private String name;
        private String cover;
        private String subcover;
        private String audio;
        /**
         * audio_time is kept as text; nothing here converts it to a duration.
         */
        private String audio_time;
        /**
         * Each entry holds its own product reference. Nothing here ties it to the parent's
         * product, so the two may hold the same values or different ones.
         */
        private ProductBean product;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getProduct_type() {
            return product_type;
        }

        public void setProduct_type(int product_type) {
            this.product_type = product_type;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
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

        public String getSubcover() {
            return subcover;
        }

        public void setSubcover(String subcover) {
            this.subcover = subcover;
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

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }
    }
}
