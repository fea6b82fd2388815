/*
 * Room access to the text_page_record table: fetch the records for a URL with the highest id
 * first, and insert or update a single record.
 */
package com.jz.jzfq.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.jz.jzfq.model.TextPageRecordBean

@Dao
interface TextPageRecordDao {
    @Query("SELECT * FROM text_page_record WHERE url = :url ORDER BY id DESC")
    fun getRecordBeanByUrl(url: String): List<TextPageRecordBean>

    @Insert
    fun addRecordBean(recordBean: TextPageRecordBean)

    @Update
    fun updateRecordBean(recordBean: TextPageRecordBean)
}
