/*
 * Builds and posts system notifications on one fixed channel through a chaining wrapper around
 * NotificationCompat.Builder. The constructor registers the channel on Android O and later, then
 * presets the icons and timestamp. The setters add title, text, expanded text and a tap target.
 * post builds the result and hands it to the NotificationManager under the caller's id.
 */
package com.tallenor.videophone.utils.notifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tallenor.videophone.R;

public class NotifierBuilder {
    private static final String CHANNEL_ID = "notifier";
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Context mContext;

    /**
     * Package-private, so only code in this package creates instances; the timestamp comes from
     * construction, not posting.
     */
    NotifierBuilder(Context context) {
        this.mContext = context;
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        this.builder.setSmallIcon(R.drawable.ic_server_black_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(this.mContext.getResources(),
                        R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis());
    }

    public NotifierBuilder setTitle(String title) {
        this.builder.setContentTitle(title);
        return this;
    }

    public NotifierBuilder setText(String text) {
        this.builder.setContentText(text);
        return this;
    }

    /**
     * The same string becomes both the collapsed text and the expanded BigTextStyle body.
     */
    public NotifierBuilder setBigText(String text) {
        this.builder.setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        return this;
    }

    public NotifierBuilder setActivityClass(Class cls) {
        Intent intent = new Intent(mContext, cls);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing pending intent is
        // updated rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.builder.setContentIntent(pendingIntent);
        return this;
    }

    public Notification build() {
        return this.builder.build();
    }

    /**
     * Posting again with the same id replaces the earlier notification.
     */
    public void post(int id) {
        this.notificationManager.notify(id, this.build());
    }
}
