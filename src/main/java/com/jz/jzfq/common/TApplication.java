/*
 * Holds the one application-wide object and the app's private preference store, and sets up the
 * toast library when the process starts. onCreate publishes the instance in a static field and
 * builds one Preference over the jzfq_preference file, so getInstance() and preference can only be
 * used after it has run. gotoLogin starts the login screen by class name from the application
 * context and passes whether the account-cancelled prompt should appear.
 */
package com.jz.jzfq.common;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hjq.toast.ToastUtils;
import com.jz.jzfq.widget.view.ToastStyle;

public class TApplication extends Application {
    /**
     * Set in onCreate; it is null before the Application object has been created.
     */
    public static TApplication instance;
    /**
     * 本地存储(LocalRemark / LocalSetting)
     */
    public Preference preference;

    public static TApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MODE_PRIVATE keeps the file readable only by this app.
        preference = new Preference(getSharedPreferences("jzfq_preference", MODE_PRIVATE));
        ToastUtils.init(this, new ToastStyle(this));
    }

    /**
     * 跳转登录页(登录失效)
     */
    public void gotoLogin() {
        gotoLogin(false);
    }

    /**
     * 跳转登录页
     *
     * @param isShowCancelDialog 是否弹出账号已注销的提示
     */
    public void gotoLogin(boolean isShowCancelDialog) {
        // LoginActivity (launchMode singleTask) reads the extra in initViewAndData and onNewIntent
        Intent intent = new Intent().setClassName(this, "com.jz.jzfq.ui.login.LoginActivity");
        // Needed because startActivity is called on the Application context, not on an Activity;
        // without a new-task flag Android refuses to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isShowCancelDialog", isShowCancelDialog);
        startActivity(intent);
    }

    /**
     * SharedPreferences 的读写: 读出的字符串不为null, 写入返回 Editor 由调用方 commit
     */
    public static class Preference {
        private final SharedPreferences sp;

        Preference(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key, String defValue) {
            String value = sp.getString(key, defValue);
            // Maps a null stored value or a null default to an empty string, so getString(key,
            // null) on a missing key still gives callers a non-null result.
            return value == null ? "" : value;
        }

        public SharedPreferences.Editor putString(String key, String value) {
            // Each call opens a new Editor, and nothing is saved until the caller commits or
            // applies it; two puts made through separate calls need two commits.
            return sp.edit().putString(key, value);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }

        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            return sp.edit().putBoolean(key, value);
        }
    }
}
