/*
 * Data holder wrapping a list of banner entries. Each entry pairs a cover string and a link string
 * with several integer ids and type codes. Getters return the fields as they are, with no null or
 * range checks.
 */
package com.jz.jzfq.model;

import java.util.List;

public class BannerBean {

    /**
     * Null until set; callers that iterate over it must handle null as well as an empty list.
     */
    private List<BannerListBean> banner_list;

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerListBean> banner_list) {
        this.banner_list = banner_list;
    }

    /**
     * One banner entry; int fields read 0 and String fields read null until set, so a 0 id cannot
     * be told apart from an id never set.
     */
    public static class BannerListBean {

        private int id;
        private String cover;
        /**
         * A raw int code; the values it takes are defined by whatever sets and reads the banner,
         * not in this class.
         */
        private int navigate_type;
        /**
         * Returned as stored, and may be null.
         */
        private String m_link;
        /**
         * recommend_type/recommend_id and product_type/product_id are separate pairs; nothing here
         * ties one pair to the other or checks that both are filled.
         */
        private int recommend_type;
        private int recommend_id;
        private int product_id;
        private int product_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getNavigate_type() {
            return navigate_type;
        }

        public void setNavigate_type(int navigate_type) {
            this.navigate_type = navigate_type;
        }

        public String getM_link() {
            return m_link;
        }

        public void setM_link(String m_link) {
            this.m_link = m_link;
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
