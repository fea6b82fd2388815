// Stand-in for CustomMessage (cn.jpush.android.api, JPush), not served here: only what the app calls.
package cn.jpush.android.api;

/** A custom (non-notification) message pushed to the app. */
public class CustomMessage {
    public String title;
    public String message;
    /** Extra key/values of the message, as a JSON string. */
    public String extra;
}
