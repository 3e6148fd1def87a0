/*
 * Stand-in for Firebase Cloud Messaging (the push service cannot be reached here): it keeps the
 * topics the app subscribes to.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    final Set<String> topics = new LinkedHashSet<String>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
