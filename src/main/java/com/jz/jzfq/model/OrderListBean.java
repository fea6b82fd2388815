/*
 * Holds one order row: the order number, display name, order time and price as unparsed strings,
 * plus the product's type and id as ints and two image references. Every accessor reads or writes
 * one field with no checks.
 */
package com.jz.jzfq.model;

public class OrderListBean {

    private String order_no;
    private String name;
    private String order_time;
    /**
     * price stays a String, so nothing here rounds it or parses a currency; any arithmetic must
     * parse it first.
     */
    private String price;
    /**
     * product_type and product_id are plain ints, so an absent value reads as 0 rather than null,
     * and a caller cannot tell a missing id from id 0.
     */
    private int product_type;
    private int product_id;
    private String cover;
    private String thumb;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
}
