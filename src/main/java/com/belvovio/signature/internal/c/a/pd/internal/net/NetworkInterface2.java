/*
 * Declares a network interface's configuration as abstract getters and keeps no state. Address
 * lists come back as this package's collection types, such as IpAddressCollection for anycast, DNS
 * server and unicast addresses and GatewayAddressCollection for gateways.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

/**
 * Provides configuration information for a network interface.
 */
public abstract class NetworkInterface2 {
    /**
     * Protected so only subclasses can create instances.
     */
    protected NetworkInterface2() {
    }

    public abstract UnicastInfoCollection getUnicastAddressInfo();

    public abstract IpAddressCollection getAnycastAddresses();

    public abstract IpAddressCollection getDnsServersList();

    public abstract String getName();

    public abstract boolean supportsMulticast();

    public abstract MulticastInfoCollection getMulticastInfo();

    public abstract boolean isReceiveOnly();

    public abstract GatewayAddressCollection getGatewayInfo();

    public abstract ReadOnlyItemCollection getInterfaceStatistics();

    public abstract IpAddressCollection getUnicastAddresses();

    public abstract UnicastAddressCollection getInterfaceProperties();

    public abstract ReadOnlyAddressCollection getPhysicalAddress();
}
