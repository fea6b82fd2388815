/*
 * Static helpers that read device and app details from Build and PackageManager, open the dialer,
 * check whether the WeChat package is installed and copy text to the clipboard. Lookups that can
 * fail return defaults instead of throwing: an empty versionName, the channel "official", or
 * false.
 */
package com.melrenia.des.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * 系统相关工具类
 */
public class SystemUtil {

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * 当前应用的版本信息(versionName / versionCode)
     */
    public static PackageInfo getAppVersionInfo(Context context) {
        try {
            // Flag 0 requests no extra data; the result still carries versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On failure, callers get a blank PackageInfo whose versionName is empty rather than
            // null, so it can be read without a check; versionCode stays 0.
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    /**
     * 渠道号: AndroidManifest 中 meta-data UMENG_CHANNEL 的值
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required, or metaData is not filled in.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object channel = appInfo.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    // toString is used because a purely numeric meta-data value is stored as an
                    // Integer, not a String.
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing meta-data bundle, a missing key and a failed lookup all give "official".
        return "official";
    }

    /**
     * 拨打电话(跳转到拨号界面)
     */
    public static void callPhone(Activity activity, String phoneNum) {
        // ACTION_DIAL only fills the number into the dialer, so no CALL_PHONE permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // From Android 11 this lookup also throws unless the manifest declares visibility of
            // this package, so false can also mean the package is not visible.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 复制到粘贴板
     */
    public static void copy(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The null label leaves the clip without a description.
            cm.setPrimaryClip(ClipData.newPlainText(null, content));
        }
    }
}
