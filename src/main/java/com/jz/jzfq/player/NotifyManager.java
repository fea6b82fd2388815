/*
 * Builds and refreshes the single playback notification for the audio player. Its play/pause and
 * close actions are sent as package-local broadcasts to NotifyReceiver. initNotify must run first:
 * it stores the application context and creates a silent low-importance channel, and updateNotify
 * does nothing until then. updateNotify records the title, cover URL and play state, starts a
 * Glide cover load only when the URL changes, and posts the notification at once. When the bitmap
 * arrives, show runs again with it as the large icon, and the listener hears onShow after each
 * post and onCancel after closing.
 */
package com.jz.jzfq.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jz.jzfq.R;
import com.jz.jzfq.recevier.NotifyReceiver;
import com.jz.jzfq.ui.splash.SplashActivity;

/**
 * 音频播放通知栏：显示当前音频，提供 播放/暂停 与 关闭 按钮（由 NotifyReceiver 处理）
 */
public class NotifyManager {

    /**
     * Eagerly created singleton; every caller shares the state below through it.
     */
    public static final NotifyManager instance = new NotifyManager();

    public static NotifyManager getInstance() {
        return instance;
    }

    private static final String CHANNEL_ID = "jz_play";
    // 与 MusicService.startForeground 的 id 相同
    public static final int NOTIFY_ID = 90016;

    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    private OnPlayNotificationEventListener listener;
    private NotifyReceiver receiver;

    private String name = "";
    private String cover = "";
    private boolean isPlaying = false;
    /**
     * The cover URL currently wanted. It is compared when a bitmap arrives so that a late result
     * for an older URL is dropped.
     */
    private String coverUrl = null;
    /**
     * Stays null until the cover for coverUrl has loaded, so any notification shown before then
     * has no large icon.
     */
    private Bitmap coverBitmap = null;

    private NotifyManager() {
    }

    public void initNotify(Service service) {
        // The application context is kept instead of the Service, so the singleton does not hold
        // on to the Service after it is destroyed.
        context = service.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. The channel is created once and skipped if it
        // already exists, so later edits to these settings do not reach an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null
                && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            String appName = context.getString(R.string.app_name);
            // Low importance, with vibration, lights and sound turned off, keeps each refresh
            // silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(appName);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void bindRecevier(Context context) {
        // This check prevents registering twice. The receiver field is the only record that
        // registration happened.
        if (receiver != null) {
            return;
        }
        receiver = new NotifyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotifyReceiver.Companion.getACTION_PLAY_OR_PAUSE());
        filter.addAction(NotifyReceiver.Companion.getACTION_CLOSE());
        // The overload that takes an exported flag exists from TIRAMISU. RECEIVER_NOT_EXPORTED
        // stops other apps' broadcasts from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unbindRecevicer(Context context) {
        if (receiver == null) {
            return;
        }
        // Unregistering a receiver that is not registered on this context throws. The error is
        // logged and the field is cleared anyway, so a later bind registers again.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiver = null;
    }

    public void setPlayNotificationEventListener(OnPlayNotificationEventListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null before the first shown notification and after closeMediaNotify, so callers must
     * check the result.
     */
    @Nullable
    public Notification getNotification() {
        return notification;
    }

    /**
     * 显示/刷新通知
     */
    public void updateNotify(String name, String cover, boolean isPlaying) {
        // Before initNotify, the whole update is dropped, including the stored name and play
        // state.
        if (context == null || notificationManager == null) {
            return;
        }
        this.name = name == null ? "" : name;
        this.cover = cover == null ? "" : cover;
        this.isPlaying = isPlaying;
        // A null cover becomes "", and loadCover skips empty URLs. A changed URL clears the old
        // bitmap at once so the next show has no stale icon, while repeated calls with the same
        // URL keep the loaded bitmap.
        if (!this.cover.equals(coverUrl)) {
            coverUrl = this.cover;
            coverBitmap = null;
            loadCover(this.cover);
        }
        show();
    }

    /**
     * 关闭通知
     */
    public void closeMediaNotify() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
        // Clearing the notification stops a pending cover load from posting it again, because
        // onResourceReady calls show only while notification is non-null.
        notification = null;
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void show() {
        // The notification is ongoing only while playing, so a paused one can be swiped away,
        // which fires the delete intent as a close broadcast. The delete intent and the close
        // action share request code 2 and the same action, so they resolve to the same
        // PendingIntent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(name)
                .setContentText(context.getString(R.string.app_name))
                .setShowWhen(false)
                .setOngoing(isPlaying)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent())
                .setDeleteIntent(broadcast(NotifyReceiver.Companion.getACTION_CLOSE(), 2))
                .addAction(isPlaying ? R.mipmap.icon_stop : R.mipmap.icon_playing,
                        isPlaying ? "暂停" : "播放",
                        broadcast(NotifyReceiver.Companion.getACTION_PLAY_OR_PAUSE(), 1))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭",
                        broadcast(NotifyReceiver.Companion.getACTION_CLOSE(), 2));
        if (coverBitmap != null) {
            builder.setLargeIcon(coverBitmap);
        }
        notification = builder.build();
        // Posting with the same NOTIFY_ID replaces the earlier notification instead of adding
        // another.
        notificationManager.notify(NOTIFY_ID, notification);
        if (listener != null) {
            listener.onShow();
        }
    }

    private void loadCover(final String url) {
        // No request is made for an empty URL, so the notification keeps no large icon.
        if (url.isEmpty()) {
            return;
        }
        // Glide's into() must run on the main thread, so the request is posted there whatever
        // thread called updateNotify.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The 128 by 128 target asks Glide for a bitmap of about that size, independent of
                // any view.
                Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(128, 128) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Results for a URL that has since been replaced are dropped, so a slow
                        // old cover never overwrites a newer one.
                        if (url.equals(coverUrl)) {
                            coverBitmap = resource;
                            if (notification != null) {
                                show();
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        });
    }

    private PendingIntent contentIntent() {
        // Tapping the notification opens the splash activity with the launcher action and
        // category.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return PendingIntent.getActivity(context, 0, intent, pendingFlags());
    }

    private PendingIntent broadcast(String action, int requestCode) {
        Intent intent = new Intent(action);
        // setPackage limits delivery of the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        // Request codes 1 and 2 keep the play/pause and close PendingIntents apart, and
        // FLAG_UPDATE_CURRENT reuses an existing one with the same code.
        return PendingIntent.getBroadcast(context, requestCode, intent, pendingFlags());
    }

    private int pendingFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from Android M. Apps targeting Android S or later must state
            // mutability, or creating the PendingIntent throws.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * onShow fires after every post of the notification, and onCancel fires after
     * closeMediaNotify.
     */
    public interface OnPlayNotificationEventListener {
        void onShow();

        void onCancel();
    }
}
