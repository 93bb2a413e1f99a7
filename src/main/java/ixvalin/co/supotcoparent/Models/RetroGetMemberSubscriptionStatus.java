/*
 * Plain Gson target for a subscription status: a type string, paidChildren and
 * currentActiveChildren counts, and daysRemaining. The counts are Integer, so an absent key gives
 * null rather than 0. daysRemaining is a String, so any arithmetic on it needs the caller to parse
 * it first.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroGetMemberSubscriptionStatus {

    private String subscriptionType;
    private Integer paidChildren;
    private Integer currentActiveChildren;
    private String daysRemaining;

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public Integer getPaidChildren() {
        return paidChildren;
    }

    public void setPaidChildren(Integer paidChildren) {
        this.paidChildren = paidChildren;
    }

    public Integer getCurrentActiveChildren() {
        return currentActiveChildren;
    }

    public void setCurrentActiveChildren(Integer currentActiveChildren) {
        this.currentActiveChildren = currentActiveChildren;
    }

    public String getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(String daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

}
