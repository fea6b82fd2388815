// Stand-in for IjkPlayerManager (com.shuyu.gsyvideoplayer, GSYVideoPlayer), not served here: only what the app calls.
package com.shuyu.gsyvideoplayer.player;

/** Holds the IJK log level (nothing logs in this stand-in). */
public final class IjkPlayerManager {
    private static int sLogLevel;

    private IjkPlayerManager() {
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }
}
