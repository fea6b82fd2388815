/*
 * Recommendation row holding product_id and product_type ints and the strings name, desc, cover
 * and author; unlike ListenListBean, it has no id or is_buy field.
 */
package com.jz.jzfq.model;

public class ListenRecommendListBean {

    /**
     * Both ints read 0 until set, so a 0 product_id cannot be told apart from a missing one.
     */
    private int product_id;
    private int product_type;
    private String name;
    private String desc;
    private String cover;
    private String author;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
