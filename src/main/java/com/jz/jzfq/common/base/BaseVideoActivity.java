package com.jz.jzfq.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.jz.jzfq.R;
import com.jz.jzfq.common.base.basepresenter.BasePresenter;
import com.jz.jzfq.common.base.baseview.BaseCView;
import com.melrenia.des.dialog.CLoadingDialog;
import com.melrenia.des.views.NavigationBar;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带视频播放器的页面基类: 和 BaseActivity 一样的 MVP 部分, 加上播放器的配置和回调
 */
public abstract class BaseVideoActivity<V extends StandardGSYVideoPlayer, P extends BasePresenter> extends AppCompatActivity
        implements BaseCView, VideoAllCallBack {
    private static final int STATE_PLAYING = 2;

    public P mPresenter;
    private NavigationBar navigationBar;
    private CLoadingDialog cLoadingDialog;
    protected boolean isPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayout() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        setContentView(getLayout());
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_main));
        mPresenter = loadPresenter();
        mPresenter.subscribe();
        initViewAndData();
    }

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
        dismissLoadingDialog();
        mPresenter.unsubscribe();
        V player = getGSYVideoPlayer();
        if (isPlay && player != null) {
            player.onVideoReset();
        }
    }

    /**
     * 用 getGSYVideoOptionBuilder() 的配置初始化播放器, 回调交给本页面
     */
    public void initVideoBuilderMode() {
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    protected void setNavBarTitle(String title) {
        navigationBar = findViewById(R.id.navbar);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        navigationBar.setTitile(title);
        navigationBar.setTitileColor(R.color.black);
        navigationBar.setBackIcon(R.mipmap.icon_back_black);
        navigationBar.setNavBarBg(R.color.white);
        navigationBar.setNavBarBackListener(new NavigationBar.NavBarBackListener() {
            @Override
            public void onClickBack() {
                finish();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        closeKeyboard();
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            try {
                ToastUtils.show(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean isCancelable) {
        cLoadingDialog = new CLoadingDialog(this);
        cLoadingDialog.setCanceledOnTouchOutside(isCancelable);
        if (!isDestroyed() && !isFinishing()) {
            cLoadingDialog.show();
        }
        closeKeyboard();
    }

    public void dismissLoadingDialog() {
        if (cLoadingDialog != null && !isDestroyed() && !isFinishing()) {
            cLoadingDialog.dismiss();
        }
    }

    protected void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        dismissLoadingDialog();
        closeKeyboard();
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
    protected abstract int getLayout();

    protected abstract void initViewAndData();

    protected abstract P loadPresenter();

    public abstract V getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();
}
