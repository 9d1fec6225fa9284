/*
 * Abstract unicast entry whose subclasses supply its address, broadcast address and prefix length.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.c.a.b.internal.dns.IPEndPoint;

public abstract class UnicastAddress {
    protected UnicastAddress() {
    }

    public abstract IPEndPoint getAddress();

    public abstract IPEndPoint getBroadcastAddress();

    public abstract int getPrefixLength();
}
