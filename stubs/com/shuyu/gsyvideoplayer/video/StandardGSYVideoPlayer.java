// Stand-in for StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, GSYVideoPlayer), not served here: only what the app calls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A player that plays nothing: it keeps url, title, start position and state (0 normal, 2 playing,
 * 5 paused), shows the thumb view if one is set, and reports onPrepared when asked to play.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final ImageView mBackButton;
    private final VideoManager mVideoManager = new VideoManager();
    private View mThumbImageView;
    private VideoAllCallBack mVideoAllCallBack;
    private String mUrl;
    private String mTitle;
    private long mSeekOnStart;
    private int mCurrentState;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mBackButton = new ImageView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(mBackButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mCurrentState = 0;
        return true;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Shown behind the other children (the cover picture). */
    public void setThumbImageView(View thumbImageView) {
        if (mThumbImageView != null) {
            removeView(mThumbImageView);
        }
        mThumbImageView = thumbImageView;
        if (thumbImageView != null) {
            if (thumbImageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) thumbImageView.getParent()).removeView(thumbImageView);
            }
            addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void startPlayLogic() {
        mCurrentState = 2;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle);
        }
    }

    public void onVideoPause() {
        mCurrentState = 5;
    }

    public void onVideoReset() {
        mCurrentState = 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public VideoManager getGSYVideoManager() {
        return mVideoManager;
    }

    /** Playback position: the start position set last (nothing plays), duration unknown (0). */
    public class VideoManager {
        public long getCurrentPosition() {
            return mSeekOnStart;
        }

        public long getDuration() {
            return 0;
        }
    }
}
