// Stand-in for IPagerIndicator (net.lucode.hackware.magicindicator), not served here: only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** An indicator that CommonNavigator lays over its titles. */
public interface IPagerIndicator {
    /** Bounds of each title, in the indicator's own coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
