package ixvalin.co.supotcoparent.AmazonSNS.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers this device for push through Amazon SNS: the GCM registration id becomes an endpoint
 * of the SNS platform application, the endpoint is enabled and subscribed to the default topic.
 * The listener set with setPushStateListener is told, on the main thread, whether push is on.
 */
public class PushManager {

    private static final String LOG_TAG = PushManager.class.getSimpleName();

    /**
     * Told whether push is enabled each time registration ends.
     */
    public interface PushStateListener {
        void onPushStateChange(PushManager pushManager, boolean isEnabled);
    }

    /**
     * Static, so one listener serves every PushManager. It is read only when the result is posted,
     * so it must be set before then.
     */
    private static PushStateListener pushStateListener;

    private final Context context;
    private final AmazonSNSClient sns;
    private final String gcmSenderID;
    private final String platformApplicationArn;
    private final String userID;
    private final SnsTopic defaultTopic;
    /**
     * Both fields are written on the registering thread and read in the runnable posted to the
     * main thread.
     */
    private String endpointArn;
    private boolean pushEnabled = false;

    /**
     * The SNS requests go to the region named in the platform application's ARN
     * (arn:aws:sns:region:account:app/GCM/name).
     */
    public PushManager(Context context, AWSCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration,
                       String gcmSenderID, String platformApplicationArn, String defaultTopicArn, String userID) {
        this.context = context;
        this.gcmSenderID = gcmSenderID;
        this.platformApplicationArn = platformApplicationArn;
        this.userID = userID;
        this.defaultTopic = new SnsTopic(defaultTopicArn, null);
        sns = new AmazonSNSClient(credentialsProvider, clientConfiguration);
        // The fourth colon-separated part is the region, e.g. "arn:aws:sns:us-east-1:1:app/GCM/x"
        // gives "us-east-1". An ARN with fewer parts or an unknown region throws here.
        sns.setRegion(Region.getRegion(Regions.fromName(platformApplicationArn.split(":")[3])));
    }

    public static void setPushStateListener(PushStateListener listener) {
        pushStateListener = listener;
    }

    /**
     * Makes network calls, so it must run off the main thread. Any failure leaves push disabled.
     */
    public void registerDevice() {
        try {
            // This call blocks until GCM answers.
            String registrationId = GoogleCloudMessaging.getInstance(context).register(gcmSenderID);
            endpointArn = sns.createPlatformEndpoint(new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(platformApplicationArn)
                    .withToken(registrationId)
                    .withCustomUserData(userID)).getEndpointArn();
            // The endpoint for a known token can come back disabled, so it is enabled on every
            // registration.
            sns.setEndpointAttributes(new SetEndpointAttributesRequest()
                    .withEndpointArn(endpointArn)
                    .addAttributesEntry("Enabled", "true"));
            // "application" is the SNS protocol for mobile push endpoints.
            defaultTopic.setSubscriptionArn(sns.subscribe(
                    new SubscribeRequest(defaultTopic.getTopicArn(), "application", endpointArn)).getSubscriptionArn());
            pushEnabled = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Push registration failed: " + e.getMessage(), e);
            pushEnabled = false;
        }
        // The listener is told on success and on failure alike, always on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pushStateListener != null) {
                    pushStateListener.onPushStateChange(PushManager.this, pushEnabled);
                }
            }
        });
    }
}
