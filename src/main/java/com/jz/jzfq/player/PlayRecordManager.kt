/*
 * Saves and looks up playback positions in the play_record table through the Room DAO, matching
 * rows by url. addRecord inserts a row when none matches and otherwise overwrites the first match.
 * getRecord returns the first match's position.
 */
package com.jz.jzfq.player

import com.jz.jzfq.common.TApplication
import com.jz.jzfq.db.AppDatabase
import com.jz.jzfq.model.PlayRecordBean

/**
 * 音频播放进度记录（本地数据库，按音频地址保存，单位：秒）
 * 在IO线程调用
 */
object PlayRecordManager {

    fun addRecord(url: String, position: Long) {
        val db = AppDatabase.getInstance(TApplication.getInstance())
        val dao = db.playRecordDao()
        // The lookup decides whether to insert or update. With an empty list a fresh bean is
        // inserted, and its null id lets Room generate the key.
        val oldDate = dao.getRecordsByUrl(url)
        if (oldDate.isEmpty()) {
            val playRecordBean = PlayRecordBean()
            playRecordBean.url = url
            playRecordBean.position = position
            dao.addRecordBean(playRecordBean)
        } else {
            // Only the first matching row is updated; if several rows share the url, the rest keep
            // their old positions.
            val data = oldDate.firstOrNull()
            data?.let {
                it.url = url
                it.position = position
                dao.updateRecordBean(it)
            }
        }
    }

    fun getRecord(url: String): Long {
        val db = AppDatabase.getInstance(TApplication.getInstance())
        val dao = db.playRecordDao()
        val oldDate = dao.getRecordsByUrl(url)
        // When no row exists, or its position is null, the result is 0, so an unseen url starts
        // from the beginning.
        return oldDate.firstOrNull()?.position ?: 0
    }
}
