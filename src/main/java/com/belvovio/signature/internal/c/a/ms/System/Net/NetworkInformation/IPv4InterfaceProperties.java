/*
 * Abstract accessors for the IPv4 settings of a single interface (index, MTU and several on/off
 * flags), returned by IPInterfaceProperties.getIPv4Properties; it stores nothing itself.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class IPv4InterfaceProperties
 */
public abstract class IPv4InterfaceProperties {
    protected IPv4InterfaceProperties() {
    }

    public abstract int getIndex();

    public abstract boolean isAutomaticPrivateAddressingActive();

    public abstract boolean isAutomaticPrivateAddressingEnabled();

    public abstract boolean isDhcpEnabled();

    public abstract boolean isForwardingEnabled();

    public abstract int getMtu();

    public abstract boolean getUsesWins();
}
