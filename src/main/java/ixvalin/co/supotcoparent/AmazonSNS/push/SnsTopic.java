package ixvalin.co.supotcoparent.AmazonSNS.push;

/**
 * Holds one SNS topic and, when the user is subscribed, the ARN of that subscription.
 */
public final class SnsTopic {
    private final String topicArn;
    private String subscriptionArn;
    private final String displayName;

    SnsTopic(final String topicArn, final String subscriptionArn) {
        this.topicArn = topicArn;
        this.subscriptionArn = subscriptionArn;
        // The display name is the text after the last colon; an ARN with no colon yields the whole
        // string, since lastIndexOf returns -1.
        this.displayName = topicArn.substring(topicArn.lastIndexOf(':') + 1);
    }

    /**
     * @return The topic's ARN.
     */
    @SuppressWarnings("unused")
    public String getTopicArn() {
        return this.topicArn;
    }

    /**
     * @return The last part of the topic's ARN, intended to display to the user.
     */
    public String getDisplayName() {
        return this.displayName;
    }

    String getSubscriptionArn() {
        return this.subscriptionArn;
    }

    void setSubscriptionArn(final String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }

    /**
     * @return Whether the user is subscribed to the topic or not.
     */
    public boolean isSubscribed() {
        // A null or empty subscription ARN both count as not subscribed.
        return this.subscriptionArn != null && !this.subscriptionArn.isEmpty();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return this.displayName;
    }
}
