/*
 * Holds one entry of a trend list. It has an id, the author's avatar and nickname, body text, a
 * numeric timestamp, comment and like counts, like and membership states, a product type and name,
 * and a nested BookBean carrying a book name. Everything is stored as given by plain accessors,
 * unset ints read as 0, and unset strings or the nested bean read as null.
 */
package com.jz.jzfq.model;

public class TrendListBean {

    private String id;
    private String avatarurl;
    private String nickname;
    private String detail;
    /**
     * timestamp is a long rather than formatted text, so any display conversion happens in the
     * caller.
     */
    private long timestamp;
    private int comments;
    private int likes;
    /**
     * is_like and is_fin_vip are ints with no range check; this class does not interpret them.
     */
    private int is_like;
    private int is_fin_vip;
    private int product_type;
    /**
     * product_name and book.name are separate fields, and nothing here keeps them in step.
     */
    private String product_name;
    /**
     * book is null until it is set, so reading book.name needs a null check.
     */
    private BookBean book;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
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

    public int getIs_fin_vip() {
        return is_fin_vip;
    }

    public void setIs_fin_vip(int is_fin_vip) {
        this.is_fin_vip = is_fin_vip;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public static class BookBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
