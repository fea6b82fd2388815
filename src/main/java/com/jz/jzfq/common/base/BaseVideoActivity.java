/*
 * Base activity for pages that host a GSY video player: the subclass supplies the player view and
 * an option builder. initVideoBuilderMode applies the builder to that player, with this activity
 * as the callback. onPrepared sets isPlay, which onDestroy uses to decide whether to reset the
 * player, and onPause pauses the player only while its state equals STATE_PLAYING. The other
 * callbacks are empty hooks that subclasses may override.
 */
package com.jz.jzfq.common.base;

import com.jz.jzfq.common.base.basepresenter.BasePresenter;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带视频播放器的页面基类: 一个 BaseActivity, 加上播放器的配置和回调
 */
public abstract class BaseVideoActivity<V extends StandardGSYVideoPlayer, P extends BasePresenter> extends BaseActivity<P>
        implements VideoAllCallBack {
    /**
     * Compared with getCurrentState() in onPause; only this state value triggers a pause.
     */
    private static final int STATE_PLAYING = 2;

    /**
     * Becomes true on the first onPrepared and is not reset in this class, so once any video has
     * prepared, onDestroy resets the player.
     */
    protected boolean isPlay;

    @Override
    protected void onPause() {
        super.onPause();
        V player = getGSYVideoPlayer();
        if (player != null && player.getCurrentState() == STATE_PLAYING) {
            player.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        V player = getGSYVideoPlayer();
        if (isPlay && player != null) {
            // Runs only after at least one onPrepared; a player that never prepared is left alone.
            player.onVideoReset();
        }
    }

    /**
     * 用 getGSYVideoOptionBuilder() 的配置初始化播放器, 回调交给本页面
     */
    public void initVideoBuilderMode() {
        // Call this after the player view exists, because getGSYVideoPlayer() supplies the target
        // of build; the callbacks below fire only once this has run.
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    /*********************************************** 播放器回调 ****************************************************/
    @Override
    public void onPrepared(String url, Object... objects) {
        isPlay = true;
    }

    @Override
    public void onComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    //供子类重写
    public abstract V getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();
}
