/*
 * Tests how MessagingServices handles Firebase pushes under Robolectric. payload builds a message
 * string of numbered fields joined by a fixed separator. It puts the caller, field 3 (made of
 * '#'-separated parts) and the command at fixed positions, and for longer payloads also the
 * notification text, channel and id. push wraps a 19-field payload under the key msg. Before each
 * test the shared static flags are cleared and the start-up providers are created; after each test
 * it waits for WorkManager's pending requests.
 */
package com.tallenor.videophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessagingServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private MessagingServices service;

    @Before
    public void start() {
        AppProcess.start();
        // Static flags of MainActivity and the service persist between tests in one process. Each
        // test therefore starts as not in front, with no page loaded and no call under way.
        MainActivity.mainon = 0;
        MainActivity.pageonce = 0;
        MessagingServices.receive_call = 0;
        service = Robolectric.buildService(MessagingServices.class).create().get();
    }

    @After
    public void finishEnqueueing() throws Exception {
        // WorkManager outlives the test's app, and its scheduler takes the process it runs in from
        // its first request: this waits for the test's requests while that process is still up.
        WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    /** A payload of the given number of "z!zzz!z" fields: caller Alice, text, channel and id 7. */
    static String payload(int count, String command, String field3) {
        // Fields default to f0, f1 and so on. For example, payload(19, "offer", x) gives f0,
        // caller, f2, x, f4, f5, offer, then f7 to f11, the text at 12, the channel at 13, f14 to
        // f16, id "7" at 17, and f18.
        String[] fields = new String[count];
        for (int i = 0; i < count; i++) {
            fields[i] = "f" + i;
        }
        fields[1] = "Alice";
        fields[3] = field3;
        fields[6] = command;
        // A payload of 17 fields or fewer carries no text, channel or id; the last test uses 10
        // fields.
        if (count > 17) {
            fields[12] = "Alice is calling";
            fields[13] = "calls";
            fields[17] = "7";
        }
        return String.join("z!zzz!z", fields);
    }

    static RemoteMessage push(String command, String field3) {
        return new RemoteMessage.Builder("to").addData("msg", payload(19, command, field3)).build();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String lastJavascript() {
        return shadowOf(MainActivity.mWebView).getLastEvaluatedJavascript();
    }

    @Test
    public void callWhileInFrontGoesToThePage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        RemoteMessage message = push("offer", "a#room#0#user#e#f#g");
        service.onMessageReceived(message);
        idle(100);
        // While the activity is in front, the whole data map goes to event_data, quoted as a JSON
        // string.
        assertEquals("javascript:event_data(" + JSONObject.quote(message.getData().toString()) + ");", lastJavascript());
    }

    @Test
    public void callWhileNotInFrontWakesTheScreenAndStartsMainActivityUntilItIsInFront() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Finishing a page load sets pageonce to 1 before the activity is paused and the push
        // arrives.
        shadowOf(MainActivity.mWebView).getWebViewClient().onPageFinished(MainActivity.mWebView, "https://videophone.example/");
        controller.pause();
        shadowOf(app).clearNextStartedActivities();

        RemoteMessage message = push("offer", "a#room#0#user#e#f#g");
        service.onMessageReceived(message);
        // The wake lock is held at once, but the activity starts only after the main looper runs,
        // here within 1000 ms. It starts with FLAG_ACTIVITY_NEW_TASK because it is launched from a
        // service.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNull(shadowOf(app).getNextStartedActivity());

        idle(1000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("javascript:callername(" + JSONObject.quote(message.getData().toString()) + ");", lastJavascript());

        // Resuming sets mainon to 1 and receive_call back to 0, so the same push now goes to
        // event_data.
        controller.resume();
        service.onMessageReceived(message);
        idle(100);
        assertEquals("javascript:event_data(" + JSONObject.quote(message.getData().toString()) + ");", lastJavascript());
    }

    @Test
    public void tokenCommandsReachThePageAndDeleteTokenLeavesItsMarker() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // tokenupdate gives lastfunc(0) and deletetoken gives lastfunc(1). deletetoken also writes
        // its own name, after a newline, to deletetoken.txt.
        service.onMessageReceived(push("tokenupdate", "a#room#0#user#e#f#g"));
        idle(100);
        assertEquals("javascript:lastfunc(0);", lastJavascript());

        service.onMessageReceived(push("deletetoken", "a#room#0#user#e#f#g"));
        idle(100);
        assertEquals("javascript:lastfunc(1);", lastJavascript());
        assertEquals("\ndeletetoken", service.readFromFile(app, "deletetoken.txt"));
    }

    @Test
    public void onlyAnOfferPostsANotification() {
        Robolectric.buildActivity(MainActivity.class).setup();
        service.onMessageReceived(push("answer", "a#room#0#user#e#f#g"));
        // An answer posts nothing. An offer posts a notification whose id, channel and text come
        // from fields 17, 13 and 12.
        assertEquals(0, shadowOf(notifications).size());

        service.onMessageReceived(push("offer", "a#room#0#user#e#f#g"));
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("calls", notification.getChannelId());
        assertEquals("Alice is calling", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void payloadIsSavedOnlyWhenHashPartTwoIsOne() {
        // Field 3 is split on '#'. When part 2 is "1", the data map is saved in a file named from
        // parts 1, 3 and 6, here room#user#g. When it is "0", nothing is saved, and reading gives
        // an empty string.
        RemoteMessage saved = push("offer", "a#room#1#user#e#f#g");
        service.onMessageReceived(saved);
        assertEquals("\n" + saved.getData().toString(), service.readFromFile(app, "room#user#g"));

        service.onMessageReceived(push("offer", "a#hall#0#user#e#f#g"));
        assertEquals("", service.readFromFile(app, "hall#user#g"));
    }

    @Test
    public void notificationPayloadGoesToSendNotificationWhenItHasABody() {
        Bundle withoutBody = new Bundle();
        // These keys give the RemoteMessage a notification part with a title. Without a body, no
        // notification is posted.
        withoutBody.putString("gcm.n.e", "1");
        withoutBody.putString("gcm.n.title", "Incoming");
        service.onMessageReceived(new RemoteMessage(withoutBody));
        assertEquals(0, shadowOf(notifications).size());

        Bundle withBody = new Bundle(withoutBody);
        // With an 18-field body, the posted notification's title ends with ":", the title, ":" and
        // the caller.
        withBody.putString("gcm.n.body", payload(18, "offer", "a#room#0#user#e#f#g"));
        service.onMessageReceived(new RemoteMessage(withBody));
        Notification notification = shadowOf(notifications).getNotification(7);
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).endsWith(":Incoming:Alice"));
    }

    @Test
    public void newTokenFetchFailsWithoutGoogleServersAndKeepsTheToken() throws InterruptedException {
        // onNewToken starts a fetch of the registration token, which fails when Google's servers
        // can't be reached. The loop polls up to 300 times, 100 ms apart, for the failure log, and
        // idle(0) lets callbacks already due on the main looper run. The static token keeps its
        // old value.
        MainActivity.refreshtoken = "kept";
        service.onNewToken("from-firebase");
        for (int i = 0; i < 300 && !logged("Fetching FCM registration token failed"); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(logged("Fetching FCM registration token failed"));
        assertEquals("kept", MainActivity.refreshtoken);
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void payloadTooShortForItsFieldsFails() {
        // A 10-field payload is shorter than the fields the service reads, so handling it throws
        // ArrayIndexOutOfBoundsException.
        RemoteMessage shortMessage = new RemoteMessage.Builder("to").addData("msg", payload(10, "offer", "a#room#0")).build();
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> service.onMessageReceived(shortMessage));
    }
}
