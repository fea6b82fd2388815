/*
 * Holds a text page for a product. It carries a name, the manuscript text, a purchase state, a
 * homework type and a stage id, all stored as given, along with a nested ProductBean holding the
 * product's ids, description, images and link. Unset ints read as 0 and unset strings or the
 * nested bean read as null, so callers must handle null before reading product fields.
 */
package com.jz.jzfq.model;

public class TextPageBean {

    private String name;
    /**
     * The manuscript is kept as one String; nothing here splits, formats or measures it.
     */
    private String manuscript;
    /**
     * is_buy, homework_type and stage_id are plain ints with no range checks, and each reads 0
     * when absent.
     */
    private int is_buy;
    private int homework_type;
    private int stage_id;
    private ProductBean product;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getHomework_type() {
        return homework_type;
    }

    public void setHomework_type(int homework_type) {
        this.homework_type = homework_type;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * Unlike PlayDetailBean.ProductBean, this one carries product_id and product_type and has no
     * is_together. The two classes are not interchangeable even though several field names match.
     */
    public static class ProductBean {

        private int product_id;
        private int product_type;
        private String desc;
        private String cover;
        private String thumb;
        private String app_link;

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
    }
}
