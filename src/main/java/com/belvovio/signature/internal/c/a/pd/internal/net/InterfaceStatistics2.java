/*
 * Declares per-interface IP statistics as abstract getters and holds no state of its own. Traffic,
 * error and discard counters are long values, while index, MTU, priority and speed flags are int
 * and forwarding is a boolean. Every value comes from whichever subclass supplies it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

/**
 * Provides Internet Protocol (IP) statistical data.
 */
public abstract class InterfaceStatistics2 {
    /**
     * Protected so the class can only be instantiated through a subclass.
     */
    protected InterfaceStatistics2() {
    }

    public abstract int getIndex();

    public abstract boolean isForwardingEnabled();

    public abstract int getMtu();

    public abstract int getPriority();

    public abstract long getBytesReceived();

    public abstract int getSpeedFlags();

    public abstract long getBytesSent();

    public abstract long getUnicastPacketsReceived();

    public abstract long getUnicastPacketsSent();

    public abstract long getNonUnicastPacketsReceived();

    public abstract long getNonUnicastPacketsSent();

    public abstract long getIncomingPacketsDiscarded();

    public abstract long getIncomingPacketErrors();

    public abstract long getIncomingUnknownProtocolPackets();

    public abstract long getOutgoingPacketsDiscarded();

    public abstract long getOutgoingPacketErrors();

    public abstract long getOutputQueueLength();

    public abstract long getDiscardedOutboundPackets();

    public abstract long getOutboundPacketsTotal();

    public abstract long getInboundPacketsTotal();

    public abstract long getErrorsTotal();

    public abstract long getDiscardsTotal();
}
