/*
 * Returns the current Firebase Cloud Messaging token, read from FirebaseInstanceId on each call.
 */
package com.ta.jaws.Utils.Firebase;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * FCM Token manager...
 *
 */
public final class TokenManager {

    public final String getFCMToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
