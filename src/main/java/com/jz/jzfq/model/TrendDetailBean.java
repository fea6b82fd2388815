/*
 * Holds one trend post's detail: the author's avatar and nickname, body text, creation time as a
 * string, a like count, the viewer's like state, and a nested ProductBean with a name and book
 * name. Every member is a plain accessor with no checks.
 */
package com.jz.jzfq.model;

public class TrendDetailBean {

    private String avatarurl;
    private String nickname;
    private String detail;
    /**
     * create_time is a String here, while TrendListBean keeps a long timestamp, so code moving
     * between list and detail cannot copy one into the other directly.
     */
    private String create_time;
    /**
     * likes and is_like are separate fields; changing is_like leaves likes untouched, so a toggle
     * must update both.
     */
    private int likes;
    private int is_like;
    /**
     * product is null until set, so callers reading name or book_name through it must check for
     * null first.
     */
    private ProductBean product;

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public static class ProductBean {

        private String name;
        private String book_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }
    }
}
