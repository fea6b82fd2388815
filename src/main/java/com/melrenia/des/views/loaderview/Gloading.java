/*
 * Keeps one shared Adapter that supplies status views, and creates a Holder per screen that lays
 * those views over an activity's android.R.id.content container. initDefault must run before wrap,
 * because each Holder copies the adapter when it is created; a Holder made earlier keeps null and
 * ignores every status change. A Holder caches one view per status, asks the adapter for a view on
 * each change, and adds, swaps or raises it so the current status view sits on top.
 */
package com.melrenia.des.views.loaderview;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 全局加载状态页: 在页面内容上盖一层状态视图(加载中/加载完成), 视图由 {@link Adapter} 提供
 */
public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;

    /**
     * volatile makes the double-checked creation in getDefault hand other threads a fully built
     * instance.
     */
    private static volatile Gloading mDefault;
    private Adapter mAdapter;

    /**
     * 提供各状态的视图
     */
    public interface Adapter {
        /**
         * @param holder      当前页面的 Holder
         * @param convertView 上次为该状态返回的视图(可复用), 可能为null
         * @param status      {@link #STATUS_LOADING} 或 {@link #STATUS_LOAD_SUCCESS}
         * @return 状态视图
         */
        View getView(Holder holder, View convertView, int status);
    }

    private Gloading() {
    }

    /**
     * 初始化全局默认的 Gloading (Application 或启动页中调用一次)
     */
    public static void initDefault(Adapter adapter) {
        // Replaces the adapter on the shared instance; Holders that already exist keep the old
        // one.
        getDefault().mAdapter = adapter;
    }

    public static Gloading getDefault() {
        if (mDefault == null) {
            synchronized (Gloading.class) {
                if (mDefault == null) {
                    mDefault = new Gloading();
                }
            }
        }
        return mDefault;
    }

    /**
     * 状态视图盖在 activity 的内容(android.R.id.content)上
     */
    public Holder wrap(Activity activity) {
        ViewGroup wrapper = activity.findViewById(android.R.id.content);
        return new Holder(mAdapter, activity, wrapper);
    }

    public static class Holder {
        private final Adapter mAdapter;
        private final Context mContext;
        private final ViewGroup mWrapper;
        /**
         * The last view returned for each status, offered back to the adapter as convertView.
         */
        private final SparseArray<View> mStatusViews = new SparseArray<>(2);
        private View mCurStatusView;
        /**
         * Starts at 0, which matches neither status, so the first showLoading or dismiss always
         * takes effect.
         */
        private int curState;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.mAdapter = adapter;
            this.mContext = context;
            this.mWrapper = wrapper;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        /**
         * 加载完成: 状态视图退场
         */
        public void dismiss() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public Context getContext() {
            return mContext;
        }

        private void showLoadingStatus(int status) {
            // A call that repeats the current status does nothing, so calling showLoading twice
            // asks the adapter only once.
            if (curState == status || mAdapter == null || mWrapper == null) {
                return;
            }
            curState = status;
            View convertView = mStatusViews.get(status);
            // When this status has no cached view yet, the adapter is offered the view shown now,
            // so one view can serve both statuses.
            if (convertView == null) {
                convertView = mCurStatusView;
            }
            try {
                View view = mAdapter.getView(this, convertView, status);
                if (view == null) {
                    return;
                }
                // A different view, or the same view after it was detached, replaces the current
                // one as a child that fills the container.
                if (view != mCurStatusView || mWrapper.indexOfChild(view) < 0) {
                    if (mCurStatusView != null) {
                        mWrapper.removeView(mCurStatusView);
                    }
                    // Maximum elevation keeps the status view drawn above siblings that have their
                    // own elevation, which child order alone would not do.
                    view.setElevation(Float.MAX_VALUE);
                    mWrapper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (mWrapper.indexOfChild(view) != mWrapper.getChildCount() - 1) {
                    // The same view, still attached but no longer the last child, is raised to the
                    // top again, for example after content views were added above it.
                    view.bringToFront();
                }
                mCurStatusView = view;
                mStatusViews.put(status, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
