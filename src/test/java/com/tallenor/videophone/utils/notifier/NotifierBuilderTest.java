/*
 * Robolectric test that builds one notification through NotifierBuilder, posts it, then reads it
 * back from the shadowed NotificationManager to check its channel, texts and tap target.
 */
package com.tallenor.videophone.utils.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.tallenor.videophone.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifierBuilderTest {
    @Test
    public void postShowsTheBuiltNotificationUnderItsIdAndOpensTheActivityOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        new NotifierBuilder(app).setTitle("Server").setBigText("Running on 8080")
                .setActivityClass(MainActivity.class).post(3);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The shadow looks the notification up by the id given to post, so 3 here must match
        // post(3).
        Notification notification = shadowOf(manager).getNotification(3);
        // The channel the notification names must already exist in the manager, so posting is
        // expected to create it.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Server", notification.extras.getString(Notification.EXTRA_TITLE));
        // Only setBigText was called, so the plain text is expected to repeat the big text.
        assertEquals("Running on 8080", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Running on 8080", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The tap PendingIntent is unwrapped to its saved Intent, whose component must name the
        // activity class passed to the builder.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
