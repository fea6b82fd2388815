/*
 * Holds one entry of a story list: an id, title, banner and creation time, read and like counts,
 * the viewer's like state, and a recommendation type and id. All values are stored as given, and
 * unset ints read as 0.
 */
package com.jz.jzfq.model;

public class StoryListBean {

    private int id;
    private String title;
    private String banner;
    private String create_time;
    /**
     * read_count and like_count are separate stored numbers; nothing here increments them or keeps
     * them consistent with is_like.
     */
    private int read_count;
    private int like_count;
    private int is_like;
    /**
     * recommend_type and recommend_id travel together as a pair of ints. Both read 0 when unset,
     * so a recommendation id of 0 cannot be told apart from no recommendation.
     */
    private int recommend_type;
    private int recommend_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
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
}
