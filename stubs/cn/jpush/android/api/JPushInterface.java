// Stand-in for JPushInterface (cn.jpush.android.api, JPush), not served here: only what the app calls.
package cn.jpush.android.api;

import android.content.Context;

/** The push SDK's entry point; there is no push server here, so the alias the app binds is only kept. */
public class JPushInterface {
    public static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
