// Stand-in for CommonNavigator (net.lucode.hackware.magicindicator), not served here: only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the adapter's titles in a row (sharing the width equally in adjust mode, else in a
 * horizontal scroller) with the adapter's indicator behind them, and tells them about page events.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private int mSelectedIndex;
    private int mLastPosition;
    private float mLastOffset;
    private float mLastOffsetSum;
    private boolean mScrollPending;

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The library registers an observer on the adapter, so the adapter's own
        // notifyDataSetChanged rebuilds the navigator. This stub only rebuilds here, and only when
        // already attached to a parent, or when this navigator's notifyDataSetChanged runs.
        mAdapter = adapter;
        if (getParent() != null) {
            notifyDataSetChanged();
        }
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /** Takes effect at the next notifyDataSetChanged (or when attached to a MagicIndicator). */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    /** Where (0..1 of the visible width) a selected title is scrolled to when the row scrolls. */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    /** Rebuilds titles and indicator from the adapter. */
    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        if (mScrollView != null) {
            mScrollView.removeAllViews();
            mScrollView = null;
        }
        if (mTitleContainer.getParent() != null) {
            ((ViewGroup) mTitleContainer.getParent()).removeView(mTitleContainer);
        }
        mTitleContainer.removeAllViews();
        mTitles.clear();
        mTitleBounds.clear();
        mIndicator = null;

        FrameLayout holder = new FrameLayout(getContext());
        if (mAdjustMode) {
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.setOverScrollMode(getOverScrollMode());
            mScrollView.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            holder.addView(mTitleContainer);
            return;
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            holder.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        holder.addView(mTitleContainer, new LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        int count = mAdapter.getCount();
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitles.add(title);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
            if (i == mSelectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        onPageScrolled(mSelectedIndex, 0f, 0);
        mScrollPending = true;
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        super.setOverScrollMode(overScrollMode);
        if (mScrollView != null) {
            mScrollView.setOverScrollMode(overScrollMode);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            int x = mTitleContainer.getLeft();
            int y = mTitleContainer.getTop();
            // Each bound is the title view's box in this navigator's coordinates. The library
            // instead hands indicators PositionData, which also carries the bounds of the title's
            // text content.
            mTitleBounds.add(new Rect(x + child.getLeft(), y + child.getTop(), x + child.getRight(), y + child.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleBounds);
            mIndicator.onPageScrolled(mLastPosition, mLastOffset, 0);
        }
        if (mScrollPending) {
            mScrollPending = false;
            scrollToSelected(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mLastPosition = position;
        mLastOffset = positionOffset;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitles.size();
        if (count == 0) {
            return;
        }
        // The scroller is never moved here, only on selection and after the first layout of a
        // rebuild. The library by default also moves the row along with the drag.
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= mLastOffsetSum;
        mLastOffsetSum = offsetSum;
        if (positionOffset == 0f || position + 1 >= count) {
            // settled on a page: it is fully entered, every other title fully left
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    mTitles.get(i).onEnter(i, count, 1f, true);
                } else {
                    mTitles.get(i).onLeave(i, count, 1f, false);
                }
            }
        } else if (leftToRight) {
            mTitles.get(position).onLeave(position, count, positionOffset, true);
            mTitles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        } else {
            mTitles.get(position + 1).onLeave(position + 1, count, 1f - positionOffset, false);
            mTitles.get(position).onEnter(position, count, 1f - positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = mTitles.size();
        if (position < 0 || position >= count) {
            mSelectedIndex = Math.max(0, position); // applied when the titles are (re)built
            return;
        }
        if (position != mSelectedIndex && mSelectedIndex < count) {
            mTitles.get(mSelectedIndex).onDeselected(mSelectedIndex, count);
        }
        mSelectedIndex = position;
        mTitles.get(position).onSelected(position, count);
        scrollToSelected(true);
    }

    /**
     * This body is empty. The library passes the scroll state on to its indicator and its
     * selection tracking, so in this stub an indicator never hears of scroll state changes.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToSelected(boolean smooth) {
        if (mScrollView == null || mSelectedIndex < 0 || mSelectedIndex >= mTitleBounds.size()) {
            return;
        }
        Rect bounds = mTitleBounds.get(mSelectedIndex);
        int x = (int) (bounds.centerX() - mScrollView.getWidth() * mScrollPivotX);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
