/*
 * Abstract set of twelve long-valued accessors for per-interface traffic figures, covering bytes,
 * unicast and non-unicast packets, discards, errors and output queue length; subclasses supply
 * each value.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class IPv4InterfaceStatistics
 */
public abstract class IPv4InterfaceStatistics {
    protected IPv4InterfaceStatistics() {
    }

    /**
     * Byte totals are long so large transfer counts fit without overflow.
     */
    public abstract long getBytesReceived();

    public abstract long getBytesSent();

    public abstract long getIncomingPacketsDiscarded();

    public abstract long getIncomingPacketsWithErrors();

    public abstract long getIncomingUnknownProtocolPackets();

    public abstract long getNonUnicastPacketsReceived();

    public abstract long getNonUnicastPacketsSent();

    public abstract long getOutgoingPacketsDiscarded();

    public abstract long getOutgoingPacketsWithErrors();

    public abstract long getOutputQueueLength();

    public abstract long getUnicastPacketsReceived();

    public abstract long getUnicastPacketsSent();
}
