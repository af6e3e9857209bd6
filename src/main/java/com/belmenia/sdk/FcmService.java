package com.belmenia.sdk;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM messages and token updates and passes them to Carnival.
 */
public final class FcmService extends FirebaseMessagingService {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Each message is handed to Carnival as it is, with no checks here.
        Carnival.handleNotification(message);
    }

    @Override
    public void onNewToken(String token) {
        // Each new token is forwarded without checks.
        Carnival.refreshFcmToken(token);
    }
}
