/*
 * Abstract base describing one IP address together with two flags, DNS eligibility and transience,
 * all supplied by subclasses; MulticastIPAddressInformation builds on it.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Net.IPAddress;

/**
 * Public class IPAddressInformation
 */
public abstract class IPAddressInformation {
    protected IPAddressInformation() {
    }

    public abstract IPAddress getAddress();

    public abstract boolean isDnsEligible();

    public abstract boolean isTransient();
}
