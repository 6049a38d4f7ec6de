/*
 * Receives Firebase token-refresh callbacks. onNewToken ignores its argument, reads the current
 * token from FirebaseInstanceId, and appends it to a new message string.
 */
package com.ta.jaws.Utils.Firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Firebase Messsaging Instance ID Channel Refresh Tokens
 *
 */
public final class FireBaseInstanceIDService extends FirebaseMessagingService {

    private final String TAG = "MyFirebaseIIDService";


    @Override
    public void onNewToken(String token) {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        new StringBuilder().append("Refreshed token: ").append(refreshedToken);
    }
}
