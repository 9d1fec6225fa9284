/*
 * Extends IPAddressInformation with lifetime values as longs and three state or origin codes as
 * ints, all left to subclasses.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

/**
 * Public class MulticastIPAddressInformation
 */
public abstract class MulticastIPAddressInformation extends IPAddressInformation {
    protected MulticastIPAddressInformation() {
    }

    public abstract long getAddressPreferredLifetime();

    public abstract long getAddressValidLifetime();

    public abstract long getDhcpLeaseLifetime();

    /**
     * Returned as a plain int, the same representation DuplicateAddressDetectionState uses for its
     * constants.
     */
    public abstract int getDuplicateAddressDetectionState();

    public abstract int getPrefixOrigin();

    public abstract int getSuffixOrigin();
}
