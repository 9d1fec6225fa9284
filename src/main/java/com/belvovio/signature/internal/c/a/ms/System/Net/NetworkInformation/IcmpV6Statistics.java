/*
 * Abstract set of thirty-two long-valued ICMP counters for IPv6, returned by
 * IPGlobalProperties.getIcmpV6Statistics; subclasses supply each value and the class holds no
 * state.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class IcmpV6Statistics
 */
public abstract class IcmpV6Statistics {
    protected IcmpV6Statistics() {
    }

    /**
     * Like the IPv4 set, getters pair a received count with a sent count per message kind, in
     * alphabetical order.
     */
    public abstract long getDestinationUnreachableMessagesReceived();

    public abstract long getDestinationUnreachableMessagesSent();

    public abstract long getEchoRepliesReceived();

    public abstract long getEchoRepliesSent();

    public abstract long getEchoRequestsReceived();

    public abstract long getEchoRequestsSent();

    public abstract long getErrorsReceived();

    public abstract long getErrorsSent();

    /**
     * Unlike IcmpV4Statistics, this set adds membership, neighbor, router and packet-too-big pairs
     * and has no address mask, timestamp or source quench pairs.
     */
    public abstract long getMembershipQueriesReceived();

    public abstract long getMembershipQueriesSent();

    public abstract long getMembershipReductionsReceived();

    public abstract long getMembershipReductionsSent();

    public abstract long getMembershipReportsReceived();

    public abstract long getMembershipReportsSent();

    public abstract long getMessagesReceived();

    public abstract long getMessagesSent();

    public abstract long getNeighborAdvertisementsReceived();

    public abstract long getNeighborAdvertisementsSent();

    public abstract long getNeighborSolicitsReceived();

    public abstract long getNeighborSolicitsSent();

    public abstract long getPacketTooBigMessagesReceived();

    public abstract long getPacketTooBigMessagesSent();

    public abstract long getParameterProblemsReceived();

    public abstract long getParameterProblemsSent();

    public abstract long getRedirectsReceived();

    public abstract long getRedirectsSent();

    public abstract long getRouterAdvertisementsReceived();

    public abstract long getRouterAdvertisementsSent();

    public abstract long getRouterSolicitsReceived();

    public abstract long getRouterSolicitsSent();

    public abstract long getTimeExceededMessagesReceived();

    public abstract long getTimeExceededMessagesSent();
}
