/*
 * Checks that a push message turns into a notification whose tap opens HomeActivity: first that
 * the manifest sends the messaging event to FireBaseMessagingService, then by calling the
 * service's onMessageReceived directly and reading back what it posted.
 */
package com.ta.jaws.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ta.jaws.Utils.Firebase.FireBaseMessagingService;
import com.ta.jaws.View.Home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushNotificationTest {

    @Test
    public void pushMessageShowsNotificationWhoseTapOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The package manager resolving this action to the service proves the manifest
        // registration, without which messages would never reach it.
        assertEquals(FireBaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        FireBaseMessagingService service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Wallet credited", "Rs 500 added to your wallet", null)));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) looks the notification up by id 0, so this only passes if the service
        // posts with that id.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Wallet credited", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Rs 500 added to your wallet", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The notification's channel must exist with the manager, since notifications on a channel
        // that does not exist are not shown on current Android.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // Sending the content intent stands in for the user's tap; it must start HomeActivity.
        shown.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
