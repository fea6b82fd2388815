package com.melrenia.des.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.des.utils.DensityUtil;

/**
 * 通用标题栏: 左边返回键, 中间标题, 右边按钮(默认隐藏)
 */
public class NavigationBar extends RelativeLayout {
    private final ImageView ivBack;
    private final TextView tvTitle;
    private final ImageView ivRightBtn;
    private NavBarBackListener navBarBackListener;
    private NavBarRightBtnListener navBarRightBtnListener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(DensityUtil.dp2px(48f));
        int btnSize = DensityUtil.dp2px(48f);
        int btnPadding = DensityUtil.dp2px(12f);

        ivBack = new ImageView(context);
        ivBack.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        ivBack.setContentDescription("返回");
        LayoutParams backParams = new LayoutParams(btnSize, btnSize);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(ivBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - 2 * btnSize - 2 * btnPadding);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        ivRightBtn = new ImageView(context);
        ivRightBtn.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        ivRightBtn.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(btnSize, btnSize);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(ivRightBtn, rightParams);

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navBarBackListener != null) {
                    navBarBackListener.onClickBack();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        ivRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navBarRightBtnListener != null) {
                    navBarRightBtnListener.onClick();
                }
            }
        });
    }

    public void setTitile(String title) {
        tvTitle.setText(title);
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setTitileColor(int colorRes) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBackIcon(int iconRes) {
        ivBack.setImageResource(iconRes);
    }

    /**
     * @param colorRes 背景颜色资源id
     */
    public void setNavBarBg(int colorRes) {
        setBackgroundResource(colorRes);
    }

    /**
     * 显示右边按钮
     *
     * @param iconRes 图标
     * @param desc    按钮说明
     */
    public void setRightBtnIcon(int iconRes, String desc) {
        ivRightBtn.setImageResource(iconRes);
        ivRightBtn.setContentDescription(desc);
        ivRightBtn.setVisibility(View.VISIBLE);
    }

    public void setNavBarBackListener(NavBarBackListener navBarBackListener) {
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
