/*
 * Pager tab title that adds a size change on top of the library's color fade: it grows toward full
 * size as its page scrolls in, shrinks toward mMinScale as the page scrolls out, and turns bold
 * while selected. onEnter and onLeave get a scroll percent and set both scales from it, while
 * onSelected and onDeselected switch the typeface.
 */
package com.jz.jzfq.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  /*进入*/
        // When the last tab is entered with leftToRight false, nothing runs at all, so neither its
        // color nor its scale changes in that case.
        if(index==totalCount-1&&!leftToRight){
            //如果最后一项点击向左的话，就不做选择
        }else{

            super.onEnter(index, totalCount, enterPercent, leftToRight);
            // Linear blend: with mMinScale 0.75 and enterPercent 0.4, scale = 0.75 + 0.25 * 0.4 =
            // 0.85, reaching 1.0 at a percent of 1.
            float scaleFactor = mMinScale + (1.0f - mMinScale) * enterPercent;
            setScaleX(scaleFactor);
            setScaleY(scaleFactor);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   /*离开*/
        // When the last tab leaves with leftToRight true, it keeps its current color and scale.
        if(index==totalCount-1&&leftToRight){
            //最后一项向右离开时不做处理
        }else {
            super.onLeave(index, totalCount, leavePercent, leftToRight);
            // Mirror of onEnter: leavePercent 0.4 gives 1.0 - 0.25 * 0.4 = 0.9, falling to
            // mMinScale at a percent of 1.
            float scaleFactor = 1.0f + (mMinScale - 1.0f) * leavePercent;
            setScaleX(scaleFactor);
            setScaleY(scaleFactor);
        }
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }


    @Override   /*选中*/
    public void onSelected(int index, int totalCount) {
         super.onSelected(index, totalCount);
        TextPaint tp = getPaint();
        tp.setTypeface(Typeface.DEFAULT_BOLD);
        // Sets the selected color directly, so the text gets that color even when onEnter was
        // skipped for the last tab.
        setTextColor(getSelectedColor());
    }

    @Override   /*反选*/
    public void onDeselected(int index, int totalCount) {
         super.onDeselected(index, totalCount);
        TextPaint tp = getPaint();
        // Only the typeface is reset here, and this override sets no color.
        tp.setTypeface(Typeface.DEFAULT);
    }
}
