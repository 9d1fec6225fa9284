/*
 * Abstract set of twenty-six long-valued ICMP counters for IPv4, returned by
 * IPGlobalProperties.getIcmpV4Statistics; subclasses supply every value and the class keeps no
 * state.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class IcmpV4Statistics
 */
public abstract class IcmpV4Statistics {
    protected IcmpV4Statistics() {
    }

    /**
     * Getters come in received and sent pairs for each message kind, listed alphabetically, so
     * every counter has its opposite-direction twin next to it.
     */
    public abstract long getAddressMaskRepliesReceived();

    public abstract long getAddressMaskRepliesSent();

    public abstract long getAddressMaskRequestsReceived();

    public abstract long getAddressMaskRequestsSent();

    public abstract long getDestinationUnreachableMessagesReceived();

    public abstract long getDestinationUnreachableMessagesSent();

    public abstract long getEchoRepliesReceived();

    public abstract long getEchoRepliesSent();

    public abstract long getEchoRequestsReceived();

    public abstract long getEchoRequestsSent();

    /**
     * The error and message totals are separate accessors from the per-type pairs; whether they
     * equal the sum of those pairs is up to the subclass.
     */
    public abstract long getErrorsReceived();

    public abstract long getErrorsSent();

    public abstract long getMessagesReceived();

    public abstract long getMessagesSent();

    public abstract long getParameterProblemsReceived();

    public abstract long getParameterProblemsSent();

    public abstract long getRedirectsReceived();

    public abstract long getRedirectsSent();

    public abstract long getSourceQuenchesReceived();

    public abstract long getSourceQuenchesSent();

    public abstract long getTimeExceededMessagesReceived();

    public abstract long getTimeExceededMessagesSent();

    public abstract long getTimestampRepliesReceived();

    public abstract long getTimestampRepliesSent();

    public abstract long getTimestampRequestsReceived();

    public abstract long getTimestampRequestsSent();
}
