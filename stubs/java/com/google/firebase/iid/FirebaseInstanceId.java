/*
 * Stand-in for Firebase Instance ID (the push service behind it cannot be reached here): it hands
 * out one token per process, made at random on first use.
 */
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
