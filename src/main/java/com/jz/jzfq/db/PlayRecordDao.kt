/*
 * Room access to the play_record table: look up the records for a URL with the highest id first,
 * and insert or update a single record.
 */
package com.jz.jzfq.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.jz.jzfq.model.PlayRecordBean

@Dao
interface PlayRecordDao {
        @Query("SELECT * FROM play_record WHERE url = :url ORDER BY id DESC")
        fun getRecordsByUrl(url: String): List<PlayRecordBean>


        @Insert
        fun addRecordBean(recordBean: PlayRecordBean)

        @Update
        fun updateRecordBean(recordBean: PlayRecordBean)
}
