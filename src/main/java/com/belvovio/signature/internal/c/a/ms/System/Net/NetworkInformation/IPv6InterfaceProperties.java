/*
 * Abstract IPv6 counterpart of IPv4InterfaceProperties, exposing only the interface index and MTU.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class IPv6InterfaceProperties
 */
public abstract class IPv6InterfaceProperties {
    protected IPv6InterfaceProperties() {
    }

    public abstract int getIndex();

    public abstract int getMtu();
}
