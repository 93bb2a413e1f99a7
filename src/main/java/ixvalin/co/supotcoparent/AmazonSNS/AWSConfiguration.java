package ixvalin.co.supotcoparent.AmazonSNS;

import com.amazonaws.regions.Regions;

public class AWSConfiguration {

    /**
     * Region for the Cognito identity pool only.
     */
    public static final Regions AMAZON_COGNITO_REGION = Regions.US_WEST_2;

    // TODO: populate the following string identifier parameters
    public static final String AMAZON_COGNITO_IDENTITY_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static final String AWS_MOBILEHUB_USER_AGENT = "MobileHub YOUR_MOBILEHUB_PROJECT_ID aws-my-sample-app-android-v0.7";

    // TODO: Can fill in the parameters for the topics which you create below.
    public static final String[] AMAZON_SNS_TOPIC_ARNS = new String[] {
    };

    // TODO: Paste in the ARN of the Amazon SNS platform application you created as part of the setup process.
    // The ARN should look something like arn:aws:sns:us-east-1:ACCOUNT_ID:app/GCM/PushDemo
    public static final String AMAZON_SNS_DEFAULT_TOPIC_ARN = "arn:aws:sns:us-east-1:YOUR_ACCOUNT_ID:HelpNotifications";
    /**
     * These ARNs name us-east-1, not AMAZON_COGNITO_REGION. SNS requests for them go to the region
     * inside the ARN, whose format is arn:aws:sns:region:account:resource.
     */
    public static final String AMAZON_SNS_PLATFORM_APPLICATION_ARN = "arn:aws:sns:us-east-1:YOUR_ACCOUNT_ID:app/GCM/YOUR_APP_NAME";

    // TODO: Populate the following parameters with data from your google-service.json file.
    public static final String GOOGLE_CLOUD_MESSAGING_SENDER_ID = "YOUR_GCM_SENDER_ID";

    // TODO: Populate the following parameters with data from your google-service.json file.
    public static final String GOOGLE_CLOUD_MESSAGING_API_KEY = "YOUR_GCM_API_KEY";
}
