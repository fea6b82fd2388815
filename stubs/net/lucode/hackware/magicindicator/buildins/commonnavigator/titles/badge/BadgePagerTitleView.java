// Stand-in for BadgePagerTitleView (net.lucode.hackware.magicindicator), not served here: only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title and shows a badge view over it, placed by xBadgeRule / yBadgeRule.
 * The title callbacks go to the inner title; with autoCancelBadge the badge is hidden once selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;
    private boolean mAutoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public BadgeRule getXBadgeRule() {
        return mXBadgeRule;
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        mXBadgeRule = xBadgeRule;
        requestLayout();
    }

    public BadgeRule getYBadgeRule() {
        return mYBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        mYBadgeRule = yBadgeRule;
        requestLayout();
    }

    public boolean isAutoCancelBadge() {
        return mAutoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof View)) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        int badgeWidth = mBadgeView.getMeasuredWidth();
        int badgeHeight = mBadgeView.getMeasuredHeight();
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        // In this stub only CONTENT_RIGHT on the x rule and TOP_EDGE_CENTER_Y on the y rule move
        // the badge; with any other anchor the badge stays where FrameLayout placed it, whereas
        // the library places the badge for each of its anchors.
        if (mXBadgeRule != null && mXBadgeRule.anchor == BadgeAnchor.CONTENT_RIGHT) {
            x = inner.getLeft() + contentRight(inner) + mXBadgeRule.offset;
        }
        if (mYBadgeRule != null && mYBadgeRule.anchor == BadgeAnchor.TOP_EDGE_CENTER_Y) {
            y = Math.max(0, inner.getTop() - badgeHeight / 2 + mYBadgeRule.offset);
        }
        mBadgeView.layout(x, y, x + badgeWidth, y + badgeHeight);
    }

    /** Right end of the inner title's content, relative to the inner title. */
    private static int contentRight(View inner) {
        if (inner instanceof TextView) {
            TextView textView = (TextView) inner;
            Layout layout = textView.getLayout();
            if (layout != null && layout.getLineCount() > 0) {
                return textView.getTotalPaddingLeft() + (int) Math.ceil(layout.getLineRight(0));
            }
        }
        // Unlike ijkplayer, whose IjkMediaPlayer is a full player with public constructors, this
        // stub cannot be created and carries only the log-level constant.
        return inner.getWidth() - inner.getPaddingRight();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge && mBadgeView != null) {
            // This stub only hides the badge, so getBadgeView still returns it and it can be made
            // visible again; the library instead removes the badge by setting it to null when
            // selected.
            mBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
