// Stand-in for FragmentContainerHelper (net.lucode.hackware.magicindicator), not served here: only what the app calls.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

/** Drives MagicIndicators without a ViewPager (e.g. when the app switches fragments itself). */
public class FragmentContainerHelper {
    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    /** Selects the page at once: selection, then a settled scroll position (no animation). */
    public void handlePageSelected(int selectedIndex) {
        // The library animates this by default; this jumps.
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageSelected(selectedIndex);
            magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
        }
    }
}
