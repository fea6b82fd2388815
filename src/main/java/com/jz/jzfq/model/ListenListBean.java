/*
 * One list row: its own id plus product_id and product_type, text fields, an audio_time string, a
 * read count and an is_buy int. Accessors are plain, with Java's 0 and null defaults.
 */
package com.jz.jzfq.model;

public class ListenListBean {

    /**
     * id and product_id are separate ints; nothing here ties one to the other, and both read 0
     * until set.
     */
    private int id;
    private int product_id;
    /**
     * Raw int code that reads 0 until set; its values are not defined in this class.
     */
    private int product_type;
    private String name;
    private String desc;
    private String cover;
    /**
     * Kept as text, unlike read_count, which is an int.
     */
    private String audio_time;
    private int read_count;
    /**
     * Int flag that defaults to 0, like is_buy in ListenDetailBean.
     */
    private int is_buy;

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

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }
}
