/*
 * Pairs a Subscription with a revision number. The revision can only be set, and the subscription
 * stays null until setSubscription is called.
 */
package com.belvovio.signature.internal.purchase;

class SubscriptionBinding 
{
    private long revision;
    private Subscription subscription;

    public void setRevision(long revision) {
        this.revision = revision;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public SubscriptionBinding() {
    }
}
