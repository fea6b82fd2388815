// Stand-in for ToastUtils (com.hjq.toast, ToastUtils 8.x), not served here: only what the app calls.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BaseToastStyle;

/**
 * Shows short toasts, one at a time, from any thread. init() stores the Application (and an optional style);
 * show() does nothing until init() has been called.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static BaseToastStyle sStyle;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        init(application, null);
    }

    public static void init(Application application, BaseToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void show(final CharSequence text) {
        // Before init() this stub silently ignores show(), whereas ToastUtils throws
        // IllegalStateException when it has not been initialized.
        if (sApplication == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = sStyle == null ? Toast.makeText(sApplication, text, Toast.LENGTH_SHORT) : styledToast(text, sStyle);
        sToast.show();
    }

    @SuppressWarnings("deprecation")
    private static Toast styledToast(CharSequence text, BaseToastStyle style) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius());

        TextView view = new TextView(sApplication);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        view.setPadding(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingStart(), style.getPaddingTop());
        view.setBackground(background);
        view.setZ(style.getZ());

        Toast toast = new Toast(sApplication);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(style.getGravity(), 0, style.getYOffset());
        return toast;
    }
}
