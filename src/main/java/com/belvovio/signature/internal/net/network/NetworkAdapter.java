/*
 * Abstract description of one network adapter: its name, receive-only and multicast flags, gateway
 * and unicast lists, and address, statistics and physical details, all supplied by subclasses; the
 * class holds no state of its own.
 */
package com.belvovio.signature.internal.net.network;

public abstract class NetworkAdapter {
    protected NetworkAdapter() {
    }

    public abstract SegmentList getAddressInfo();

    public abstract IntRange getMulticastInfo();

    public abstract NetworkAdapterCollection getPhysicalInfo();

    public abstract AddressCollection getInboundStatistics();

    public abstract AddressCollection getOutboundStatistics();

    public abstract String getName();

    public abstract GatewayList getGatewayList();

    public abstract boolean isReceiveOnly();

    public abstract boolean supportsMulticast();

    public abstract LinkStatisticsList getUnicastList();

    public abstract AdapterProperties getIpAddresses();

    public abstract AddressCollection getSubInfo();
}
