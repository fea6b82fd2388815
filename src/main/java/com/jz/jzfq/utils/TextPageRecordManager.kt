/*
 * Stores and reads a saved position for each url in the app database. The first save inserts a
 * row, and later saves update the existing one.
 */
package com.jz.jzfq.utils

import com.jz.jzfq.common.TApplication
import com.jz.jzfq.db.AppDatabase
import com.jz.jzfq.model.TextPageRecordBean

object TextPageRecordManager {


    fun addRecord(url:String,position:Long){

        val db = AppDatabase.getInstance(TApplication.getInstance())
        val dao = db.textPageRecordDao()
        // The lookup returns a list; when a url has several rows, only the last one is updated.
        val oldDate = dao.getRecordBeanByUrl(url)
        if (oldDate.isEmpty()) {

            val textPageRecordBean = TextPageRecordBean()
            textPageRecordBean.url = url
            textPageRecordBean.postiton = position
            dao.addRecordBean(textPageRecordBean)
        } else {
            val data = oldDate.lastOrNull()
            data?.let {
                it.url = url
                it.postiton = position
                dao.updateRecordBean(it)

            }
        }
    }



    fun getRecord(url:String): Long{

        val db = AppDatabase.getInstance(TApplication.getInstance())
        val dao = db.textPageRecordDao()
        val oldDate = dao.getRecordBeanByUrl(url)

         // A url with no row gives 0.
         return oldDate.lastOrNull()?.postiton?: 0
    }
}
