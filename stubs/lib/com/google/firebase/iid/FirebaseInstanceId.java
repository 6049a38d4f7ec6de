// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (Google Maven only, not
// served by the registries this build can reach). The app reads the token through getToken();
// here the token is a random UUID made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
