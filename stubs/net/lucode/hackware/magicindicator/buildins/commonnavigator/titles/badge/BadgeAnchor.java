// Stand-in for BadgeAnchor (net.lucode.hackware.magicindicator), not served here: only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/** Where a badge is placed relative to its title. */
public enum BadgeAnchor {
    /** x: the badge's left edge at the right end of the title's content (its text, for a TextView). */
    CONTENT_RIGHT,
    /** y: the badge's vertical centre on the title's top edge (kept inside the title). */
    TOP_EDGE_CENTER_Y
}
