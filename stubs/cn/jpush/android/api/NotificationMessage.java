// Stand-in for NotificationMessage (cn.jpush.android.api, JPush), not served here: only what the app calls.
package cn.jpush.android.api;

/** A notification pushed to the device. */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /** Extra key/values of the notification, as a JSON string. */
    public String notificationExtras;
}
