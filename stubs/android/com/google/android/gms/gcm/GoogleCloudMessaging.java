// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud
// Messaging, shut down and not served by any registry): registration hands back an id and nothing is
// sent; getMessageType reads a received intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String PREFERENCES = "com.google.android.gms.gcm";
    private static final String INSTALLATION_ID = "installation_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The id is made from the sender ids, the app's package and an id of this installation (made
     * once and kept in the app's preferences), so it is stable until the app's data is cleared.
     */
    public String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String installationId = prefs.getString(INSTALLATION_ID, null);
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            prefs.edit().putString(INSTALLATION_ID, installationId).commit();
        }
        StringBuilder source = new StringBuilder(context.getPackageName()).append(':').append(installationId);
        for (String senderId : senderIds) {
            source.append(':').append(senderId);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(Charset.forName("UTF-8")));
            return "APA91b" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** The intent's message_type extra; a plain message carries none. */
    public String getMessageType(Intent intent) {
        // The intent's action is not checked; the real class returns null for an intent that is
        // not a GCM receive.
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
