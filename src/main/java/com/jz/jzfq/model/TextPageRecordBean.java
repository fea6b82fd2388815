package com.jz.jzfq.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 文稿阅读记录: 章节音频地址 -> 滚动位置
 */
@Entity(tableName = "text_page_record")
public class TextPageRecordBean {

    /**
     * The id is a boxed Long, so null means the row has not been inserted yet, and Room generates
     * the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /**
     * Room names the column after the field as it is spelled, so renaming postiton changes the
     * table schema.
     */
    private Long postiton;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPostiton() {
        return postiton;
    }

    public void setPostiton(Long postiton) {
        this.postiton = postiton;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
