/*
 * Wraps the immersionbar OSUtils checks for Flyme and MIUI. The MIUI 12-or-later test parses the
 * version text after its first character and treats anything it cannot parse as false.
 */
package com.jz.jzfq.utils;

import com.gyf.immersionbar.OSUtils;

public class OSHelper {

    public static boolean isFlyme() {

        try {
            return OSUtils.isFlymeOS();
        } catch (final Exception e) {
            return false;
        }
    }

    public static boolean isMIUI() {
        return OSUtils.isMIUI();
    }

    public static boolean isMIUI12Later() {
        String miuiVersion = OSUtils.getMIUIVersion();
        if (miuiVersion.isEmpty()) {
            return false;
        }
        try {
            // For example, "V12" yields "12", so version is 12 and the method returns true; "V11"
            // returns false; "V12.5" throws NumberFormatException and also returns false.
            int version = Integer.valueOf(miuiVersion.substring(1));
            if (version >= 12) {
                return true;
            }
        } catch (NumberFormatException e) {
        }
        return false;
    }
}
