/*
 * Abstract view of one interface's IP configuration: per-family property objects, several address
 * collections and DNS settings, all supplied by subclasses.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class IPInterfaceProperties
 */
public abstract class IPInterfaceProperties {
    protected IPInterfaceProperties() {
    }

    public abstract IPv4InterfaceProperties getIPv4Properties();

    public abstract IPv6InterfaceProperties getIPv6Properties();

    public abstract IPAddressInformationCollection getAnycastAddresses();

    /**
     * DHCP, DNS and WINS server lists use IPAddressCollection, which can be frozen with
     * setReadOnly after filling.
     */
    public abstract IPAddressCollection getDhcpServerAddresses();

    public abstract IPAddressCollection getDnsAddresses();

    public abstract String getDnsSuffix();

    public abstract GatewayIPAddressInformationCollection getGatewayAddresses();

    public abstract boolean isDnsEnabled();

    public abstract boolean isDynamicDnsEnabled();

    public abstract MulticastIPAddressInformationCollection getMulticastAddresses();

    public abstract UnicastIPAddressInformationCollection getUnicastAddresses();

    public abstract IPAddressCollection getWinsServersAddresses();
}
