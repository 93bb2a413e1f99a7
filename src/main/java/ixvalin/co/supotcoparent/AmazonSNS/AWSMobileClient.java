package ixvalin.co.supotcoparent.AmazonSNS;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import ixvalin.co.supotcoparent.AmazonSNS.push.PushManager;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

/**
 * The app's one AWS mobile client: the Cognito credentials and the PushManager, both made from
 * AWSConfiguration. The AWS calls use the protocol of the aws_protocol setting.
 */
public class AWSMobileClient {

    /**
     * Set once, under the class lock of initializeMobileClientIfNecessary.
     */
    private static AWSMobileClient instance;

    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final PushManager pushManager;

    private AWSMobileClient(Context context, String userID) {
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setUserAgent(AWSConfiguration.AWS_MOBILEHUB_USER_AGENT);
        // aws_protocol must be exactly an enum name such as HTTPS, or valueOf throws and no client
        // is made.
        clientConfiguration.setProtocol(Protocol.valueOf(context.getString(R.string.aws_protocol)));

        credentialsProvider = new CognitoCachingCredentialsProvider(context,
                AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID,
                AWSConfiguration.AMAZON_COGNITO_REGION,
                clientConfiguration);
        pushManager = new PushManager(context, credentialsProvider, clientConfiguration,
                AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID,
                AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN,
                AWSConfiguration.AMAZON_SNS_DEFAULT_TOPIC_ARN,
                userID);
    }

    /**
     * Makes the client on the first call only, then registers the device for push on a
     * background thread. Later calls do nothing.
     */
    public static synchronized void initializeMobileClientIfNecessary(Context context, AccountHandler accountHandler) {
        if (instance == null) {
            // The application context is kept, so the static client holds no Activity.
            instance = new AWSMobileClient(context.getApplicationContext(), accountHandler.getUserID());
            final PushManager pushManager = instance.pushManager;
            // registerDevice blocks on network calls. A failed registration is not retried,
            // because instance is already set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pushManager.registerDevice();
                }
            }).start();
        }
    }
}
