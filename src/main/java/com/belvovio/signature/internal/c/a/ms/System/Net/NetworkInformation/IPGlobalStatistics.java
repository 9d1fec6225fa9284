/*
 * Abstract accessor set for IP-level figures, one per method, that IPGlobalProperties returns
 * separately for IPv4 and IPv6; subclasses supply every value and the class keeps no state.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class IPGlobalStatistics
 */
public abstract class IPGlobalStatistics {
    protected IPGlobalStatistics() {
    }

    /**
     * The first five accessors return int or boolean values, as settings and counts.
     */
    public abstract int getDefaultTtl();

    public abstract boolean getForwardingEnabled();

    public abstract int getNumberOfInterfaces();

    public abstract int getNumberOfIPAddresses();

    public abstract int getNumberOfRoutes();

    /**
     * From here on each getter returns a long, which leaves room for large packet totals that
     * would overflow an int.
     */
    public abstract long getOutputPacketRequests();

    public abstract long getOutputPacketRoutingDiscards();

    public abstract long getOutputPacketsDiscarded();

    public abstract long getOutputPacketsWithNoRoute();

    public abstract long getPacketFragmentFailures();

    public abstract long getPacketReassembliesRequired();

    public abstract long getPacketReassemblyFailures();

    public abstract long getPacketReassemblyTimeout();

    public abstract long getPacketsFragmented();

    public abstract long getPacketsReassembled();

    public abstract long getReceivedPackets();

    public abstract long getReceivedPacketsDelivered();

    public abstract long getReceivedPacketsDiscarded();

    public abstract long getReceivedPacketsForwarded();

    public abstract long getReceivedPacketsWithAddressErrors();

    public abstract long getReceivedPacketsWithHeadersErrors();

    public abstract long getReceivedPacketsWithUnknownProtocol();
}
