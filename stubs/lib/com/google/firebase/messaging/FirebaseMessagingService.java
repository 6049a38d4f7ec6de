// Stand-in for Firebase Cloud Messaging's service base class (Google Maven only, not served by the
// registries this build can reach): a plain unbound Service; nothing calls the hooks but a test.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}
}
