/*
 * Declares the Room database that holds play and text-page records, and hands out one shared
 * instance that is built on the first getInstance call and reused afterwards.
 */
package com.jz.jzfq.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jz.jzfq.model.PlayRecordBean
import com.jz.jzfq.model.TextPageRecordBean

@Database(entities = [PlayRecordBean::class, TextPageRecordBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
        abstract fun playRecordDao(): PlayRecordDao
        abstract fun textPageRecordDao(): TextPageRecordDao //阅读记录
        companion object {
                @Volatile
                private var instance: AppDatabase? = null

                /**
                 * The volatile field is first read without a lock, and only when it is null does
                 * the synchronized block check again before building, so concurrent first calls
                 * create a single database.
                 */
                fun getInstance(context: Context): AppDatabase {
                        return instance ?: synchronized(this) {
                                instance ?: buildDatabase(context).also { instance = it }
                        }
                }

                private fun buildDatabase(context: Context): AppDatabase {
                        return Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                                .build()
                }

                private const val DATABASE_NAME = "qianmi-db"
        }
}
