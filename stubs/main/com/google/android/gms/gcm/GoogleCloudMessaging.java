/*
 * Stand-in for Google Cloud Messaging, a service that is neither served nor reached here: each
 * registration gets a new id, unregistering forgets it, and sent messages are delivered nowhere.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private String registrationId = null;

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * Never throws here, unlike GCM, which throws IOException when its service is unreachable.
     */
    public String register(String... senderIds) throws IOException {
        registrationId = UUID.randomUUID().toString();
        return registrationId;
    }

    public void unregister() throws IOException {
        registrationId = null;
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
    }
}
