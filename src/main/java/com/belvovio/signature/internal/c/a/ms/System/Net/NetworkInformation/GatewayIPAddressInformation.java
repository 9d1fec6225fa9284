/*
 * Abstract base whose subclasses report a single gateway IPAddress; it holds no state and only
 * fixes the getAddress contract.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Net.IPAddress;

/**
 * Public class GatewayIPAddressInformation
 */
public abstract class GatewayIPAddressInformation {
    protected GatewayIPAddressInformation() {
    }

    public abstract IPAddress getAddress();
}
