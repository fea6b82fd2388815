/*
 * A title bar built in code as a RelativeLayout holding three TextViews. It has a 48 dp back
 * button at the start, a centered single-line title, and a 48 dp right button at the end that
 * stays hidden until setRightBtnIcon. Each button is a TextView whose icon sits above its small
 * label as a compound drawable. Back clicks go to the NavBarBackListener, or finish the hosting
 * Activity when none is set. Right clicks reach NavBarRightBtnListener only when one is set.
 */
package com.melrenia.des.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.des.utils.DensityUtil;

/**
 * 通用标题栏: 左边返回键, 中间标题, 右边按钮(默认隐藏); 按钮是图标在上、文字在下
 */
public class NavigationBar extends RelativeLayout {
    private final TextView tvBack;
    private final TextView tvTitle;
    private final TextView tvRightBtn;
    private NavBarBackListener navBarBackListener;
    private NavBarRightBtnListener navBarRightBtnListener;

    /**
     * All constructors lead to the three-argument one, so XML inflation and creation in code build
     * the same children.
     */
    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 48 dp minimum height matches the buttons, so the bar never collapses below them.
        setMinimumHeight(DensityUtil.dp2px(48f));
        int btnSize = DensityUtil.dp2px(48f);
        int btnPadding = DensityUtil.dp2px(12f);

        // The back button uses its label text as both its text and its accessibility description,
        // and has no icon until setBackIcon.
        tvBack = button(context, "返回");
        LayoutParams backParams = new LayoutParams(btnSize, btnSize);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(tvBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        // Caps the title so it cannot run under either button: the screen width minus two 48 dp
        // buttons and two 12 dp paddings. On a 1080 px screen at density 3, that is 1080 − 288 −
        // 72 = 720 px, and longer titles end with an ellipsis.
        tvTitle.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - 2 * btnSize - 2 * btnPadding);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        // The right button has no text or description until setRightBtnIcon fills both and makes
        // it visible.
        tvRightBtn = button(context, null);
        tvRightBtn.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(btnSize, btnSize);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tvRightBtn, rightParams);

        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default finish entirely. With no listener and a
                // context that is not itself an Activity, the click does nothing.
                if (navBarBackListener != null) {
                    navBarBackListener.onClickBack();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        tvRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navBarRightBtnListener != null) {
                    navBarRightBtnListener.onClick();
                }
            }
        });
    }

    /**
     * Shared builder for both buttons: centered 10 sp text, with the same string as the content
     * description. A null desc leaves both empty.
     */
    private static TextView button(Context context, String desc) {
        TextView btn = new TextView(context);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        btn.setText(desc);
        btn.setContentDescription(desc);
        return btn;
    }

    public void setTitile(String title) {
        tvTitle.setText(title);
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setTitileColor(int colorRes) {
        // Takes a color resource id, not a color value. An ARGB int passed here fails the resource
        // lookup.
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBackIcon(int iconRes) {
        // The icon goes in the top slot so it sits above the label. Passing 0 clears it.
        tvBack.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    /**
     * @param colorRes 背景颜色资源id
     */
    public void setNavBarBg(int colorRes) {
        // Any drawable resource id works here, not only a color.
        setBackgroundResource(colorRes);
    }

    /**
     * 显示右边按钮
     *
     * @param iconRes 图标
     * @param desc    按钮说明
     */
    public void setRightBtnIcon(int iconRes, String desc) {
        // The icon goes in the top slot, above the description text, as on the back button.
        tvRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        tvRightBtn.setText(desc);
        tvRightBtn.setContentDescription(desc);
        tvRightBtn.setVisibility(View.VISIBLE);
    }

    public void setNavBarBackListener(NavBarBackListener navBarBackListener) {
        // Passing null restores the default, which finishes the Activity on back.
        this.navBarBackListener = navBarBackListener;
    }

    public void setNavBarRightBtnListener(NavBarRightBtnListener navBarRightBtnListener) {
        this.navBarRightBtnListener = navBarRightBtnListener;
    }

    public interface NavBarBackListener {
        void onClickBack();
    }

    public interface NavBarRightBtnListener {
        void onClick();
    }
}
