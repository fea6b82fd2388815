// Stand-in for IjkMediaPlayer (tv.danmaku.ijk.media.player, ijkplayer), not served here: only what the app calls.
package tv.danmaku.ijk.media.player;

/** Only the log-level constant the app passes to IjkPlayerManager.setLogLevel. */
public final class IjkMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;

    private IjkMediaPlayer() {
    }
}
