package com.jz.jzfq.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 音频播放记录: 音频地址 -> 播放位置
 */
@Entity(tableName = "play_record")
public class PlayRecordBean {

    /**
     * The id is a boxed Long, so a new bean has a null id; Room treats that as unset and generates
     * the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private Long position;
    /**
     * url is an ordinary column with no unique index, so the table itself allows two rows with the
     * same url.
     */
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
