/*
 * Turns a creation time into a relative label: just now, minutes ago, hours ago, or a plain date
 * once a day has passed.
 */
package com.jz.jzfq.utils

import com.melrenia.des.utils.DateUtil
import java.util.Date

object TimeFormatUtil {


    fun getInterval(createAt: Date): String{
        val date = Date()
        // createAt.time is treated as seconds here and is multiplied by 1000 for the date branch.
        // For example, a diff of 125 gives 2分钟前.
        var diff =  (date.time/1000- createAt.time)
        if (diff<=0){
            diff = 0
        }

         return if(diff in 0..59){
            "刚刚"
        }else if(diff in 60 until 3600){
            "${diff/60}分钟前"
        }else if(diff in 3600 until 86400){
            "${diff/60/60}小时前"
        }else{
            DateUtil.date2Str(Date(createAt.time*1000), DateUtil.FORMAT_YMD)
        }



    }
}
