// Stand-in for VideoAllCallBack (com.shuyu.gsyvideoplayer, GSYVideoPlayer), not served here: only what the app calls.
package com.shuyu.gsyvideoplayer.listener;

/** Player events; objects[0] is the title when the player passes one. */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
