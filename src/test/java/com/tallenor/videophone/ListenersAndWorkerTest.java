/*
 * Robolectric tests of the notification services and of the worker that a push starts. posted
 * builds a StatusBarNotification with a title and text in its extras, and the tests hand it to the
 * services as the system would. Some tests set up MainActivity first because the services reach
 * the page through its static WebView and flags. The worker test polls WorkManager until a new
 * work item succeeds.
 */
package com.tallenor.videophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListenersAndWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Id 1, no tag and post time 0. The package name is used as both package and op package.
     */
    private static StatusBarNotification posted(String packageName, String title, String text) {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, 0, notification,
                Process.myUserHandle(), 0);
    }

    @Test
    public void notificationServiceHandsWelcomeTextToThePageAndRebroadcastsEveryNotification() {
        // The activity must exist so that MainActivity.mWebView is set for the script the service
        // evaluates.
        Robolectric.buildActivity(MainActivity.class).setup();
        final List<Intent> msgs = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                msgs.add(intent);
            }
        }, new IntentFilter("Msg"));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        // The title "zwelcomezdump" from the app's own package makes the service pass the text to
        // event_data, quoted as a JSON string. So room "7" arrives as "room \"7\"".
        service.onNotificationPosted(posted("com.tallenor.videophone", "zwelcomezdump", "room \"7\""));
        assertEquals("javascript:event_data(\"room \\\"7\\\"\");", shadowOf(MainActivity.mWebView).getLastEvaluatedJavascript());
        service.onNotificationPosted(posted("com.other.app", "Other title", "other text"));
        // Local broadcasts are delivered on the main looper, so it is idled before counting. Both
        // notifications arrive as "Msg" broadcasts, whichever package posted them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, msgs.size());
        assertEquals("com.tallenor.videophone", msgs.get(0).getStringExtra("package"));
        assertEquals("room \"7\"", msgs.get(0).getStringExtra("text"));
        assertEquals("com.other.app", msgs.get(1).getStringExtra("package"));
        assertEquals("zwelcomezdump", msgs.get(1).getStringExtra("title"));
        assertEquals("room \"7\"", msgs.get(1).getStringExtra("text"));
    }

    @Test
    public void callNotificationWakesTheScreenAndStartsTheActivityWhenItIsNotInFront() {
        // The screen is reported off for the whole test, so only mainon differs between the two
        // posts.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // With the activity marked in front, a call notification takes no wake lock and starts
        // nothing, even after 200 ms.
        MainActivity.mainon = 1;
        service.onNotificationPosted(posted("com.tallenor.videophone", "Incoming Call From: Bob", "room 7"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Marked not in front, the same notification takes a held wake lock and starts
        // MainActivity within 200 ms.
        MainActivity.mainon = 0;
        service.onNotificationPosted(posted("com.tallenor.videophone", "Incoming Call From: Bob", "room 7"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listenerReadsTheActiveNotificationsWhenConnected() {
        MyNotificationListenerService service = Robolectric.buildService(MyNotificationListenerService.class).create().get();
        shadowOf(service).addActiveNotification(posted("com.other.app", "Title", "text"));
        // Called by hand after adding the active notification. The service logs each active
        // notification's package under the tag NotificationListener.
        service.onListenerConnected();
        assertTrue(ShadowLog.getLogsForTag("NotificationListener").stream()
                .anyMatch(log -> log.msg.equals("Package: com.other.app")));
    }

    @Test
    public void workEnqueuedByAPushRunsMyWorkerToSuccess() throws Exception {
        // Creates the start-up providers so that WorkManager.getInstance finds WorkManager already
        // initialised.
        AppProcess.start();
        WorkManager workManager = WorkManager.getInstance(app);
        // Work that earlier tests in this process finished is recorded first, so it is not
        // mistaken for this push's work.
        List<WorkInfo> before = workManager.getWorkInfosByTag(MyWorker.class.getName()).get();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test relies on a tokenupdate push enqueueing work tagged with MyWorker's class name.
        Robolectric.buildService(MessagingServices.class).create().get()
                .onMessageReceived(MessagingServicesTest.push("tokenupdate", "a#room#0#user#e#f#g"));

        boolean succeeded = false;
        // Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each time. It
        // stops as soon as a work item absent before reaches SUCCEEDED.
        for (int i = 0; i < 100 && !succeeded; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (WorkInfo info : workManager.getWorkInfosByTag(MyWorker.class.getName()).get()) {
                succeeded |= info.getState() == WorkInfo.State.SUCCEEDED && !before.contains(info);
            }
        }
        assertTrue(succeeded);
    }
}
