/*
 * Starts Bugly crash reporting with a fixed app id, except in the development environment; the
 * false argument turns debug mode off.
 */
package com.jz.jzfq.thirdsdk

import android.content.Context
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.tencent.bugly.crashreport.CrashReport

object BuglyManager {
    fun initBugly(context: Context){
        if (!RunEnvironmentConfig.isDevEnvironment()){
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
        }
    }
}
