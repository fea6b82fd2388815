/*
 * Countdown helper built on RxJava 2. It uses a one-second interval that fires at once, limits it
 * to a given number of ticks and delivers each tick on the Android main thread. Each instance runs
 * one countdown at a time, because every start first cancels the stored subscription.
 */
package com.melrenia.des.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * RxJava2 计时工具类
 */
public class RxCountDownUtils {

    private Disposable mDisposables = null;

    private void countdown(int time, RxCountdownListener callBack) {
        // Disposes any running countdown, so ticks from an earlier call never reach the new
        // callback.
        cancel();
        // Emits 0, 1, ..., time-1 at 0s, 1s, and so on. With time 3, the callback gets 1, 2 and 3
        // over about two seconds.
        mDisposables = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                // 设置循环次数
                .take(time)
                // 设置多线程，配合切换线程思想
                .subscribeOn(Schedulers.newThread())
                // 设置主线程
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        Long countdown = aLong + 1;
                        callBack.onExecute(countdown);
                    }
                });
    }


    public void countdown(int time, RxCountdownFinishedListener callBack) {
        countdown(time, new RxCountdownListener() {

            @Override
            public void onExecute(Long next) {

                // The tick equal to time is the last one take lets through, so it reports finish
                // instead of onExecute. With time 0 no tick comes, and onFinished never runs.
                if (next == time) {
                    //停止次数
                    callBack.onFinished();
                } else {
                    callBack.onExecute(next);
                }

            }

        });
    }

    /**
     * Works with no countdown started. After disposal mDisposables is kept, so getDisposables
     * returns the disposed subscription.
     */
    public void cancel() {
        if (mDisposables != null) {
            mDisposables.dispose();
        }
    }

    public Disposable getDisposables() {
        return mDisposables;
    }

    public interface RxCountdownFinishedListener extends RxCountdownListener {
        void onFinished();
    }

    public interface RxCountdownListener {
        void onExecute(Long next);
    }
}
