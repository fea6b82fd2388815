/*
 * Holds a membership product's detail: ids and type as strings, name, detail text, a bottom
 * banner, purchase and eligibility states, a nested buy condition pointing at another product, and
 * share text, link and logo. Accessors only read or write fields, so every comparison or
 * conversion between these values happens in the caller.
 */
package com.jz.jzfq.model;

public class VipDetailBean {

    /**
     * product_id and product_type are Strings here but ints in BuyConditionBean. For example, the
     * string "12" does not equal the int 12, so one side must be converted before the two are
     * compared.
     */
    private String product_id;
    private String product_type;
    private String name;
    private String detail;
    private String bottom_banner;
    /**
     * is_buy and can_buy are separate ints; nothing here derives one from the other or from
     * buy_condition.
     */
    private int is_buy;
    private int can_buy;
    /**
     * buy_condition is null until it is set, so reading its ids needs a null check.
     */
    private BuyConditionBean buy_condition;
    /**
     * share_intro, app_share_link and share_logo are stored as raw strings with no format check.
     */
    private String share_intro;
    private String app_share_link;
    private String share_logo;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBottom_banner() {
        return bottom_banner;
    }

    public void setBottom_banner(String bottom_banner) {
        this.bottom_banner = bottom_banner;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(int can_buy) {
        this.can_buy = can_buy;
    }

    public BuyConditionBean getBuy_condition() {
        return buy_condition;
    }

    public void setBuy_condition(BuyConditionBean buy_condition) {
        this.buy_condition = buy_condition;
    }

    public String getShare_intro() {
        return share_intro;
    }

    public void setShare_intro(String share_intro) {
        this.share_intro = share_intro;
    }

    public String getApp_share_link() {
        return app_share_link;
    }

    public void setApp_share_link(String app_share_link) {
        this.app_share_link = app_share_link;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    /**
     * Names the product, by int id and type, that this condition refers to; both values read 0
     * when unset.
     */
    public static class BuyConditionBean {

        private int product_id;
        private int product_type;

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
    }
}
