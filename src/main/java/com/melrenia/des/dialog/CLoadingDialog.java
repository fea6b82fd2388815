/*
 * A modal dialog built entirely in code: a rounded, translucent black box with a spinning
 * ProgressBar centred in it.
 */
package com.melrenia.des.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melrenia.des.utils.DensityUtil;

/**
 * 通用加载框: 屏幕中间一个转圈的进度条
 */
public class CLoadingDialog extends Dialog {

    public CLoadingDialog(Context context) {
        super(context);
        // This must run before setContentView, because the platform throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(DensityUtil.dp2px(8f));
        root.setBackground(bg);
        int padding = DensityUtil.dp2px(20f);
        root.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        int size = DensityUtil.dp2px(40f);
        root.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background and zero dim leave only the rounded box visible,
            // with no default dialog frame and no darkened screen behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }
}
