/*
 * Notification listener that, once the system binds it, logs the package name of every
 * notification active at that moment; its posted and removed callbacks do nothing.
 */
package com.tallenor.videophone;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class MyNotificationListenerService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.d("NotificationListener", "Service connected successfully!");

        // 確認服務是否能成功取得通知
        StatusBarNotification[] notifications = getActiveNotifications();
        // getActiveNotifications works only after the listener is connected, which is why this
        // loop runs here.
        for (StatusBarNotification sbn : notifications) {
            Log.d("NotificationListener", "Package: " + sbn.getPackageName());
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // 當有新的通知時觸發
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // 當通知被移除時觸發
    }
}
