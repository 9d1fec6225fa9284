/*
 * Abstract, stateless set of accessors for IP-related data: host, TCP, adapter, IPv4, IPv6,
 * multicast, unicast, link and peer info, plus a scope id and enabled and DHCP flags, each
 * supplied by a subclass.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

public abstract class IpProperties
{
    protected IpProperties()
    {
    }

    public abstract Verification getHostInfo();

    public abstract TcpInfo getTcpInfo();

    public abstract ReadOnlyItemCollection2 getAdapterInfo();

    public abstract PathRecorder getIpv4Info();

    public abstract PathRecorder getIpv6Info();

    public abstract String getScopeId();

    public abstract ReadOnlyItemCollection getMulticastInfo();

    public abstract boolean isEnabled();

    public abstract boolean isDhcpEnabled();

    public abstract ReadOnlySecondaryCollection getUnicastInfo();

    public abstract ReadOnlyCollection2 getLinkInfo();

    public abstract PathRecorder getPeerInfo();
}
