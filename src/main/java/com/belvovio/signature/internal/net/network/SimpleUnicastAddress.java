/*
 * Concrete UnicastAddress holding an address, a broadcast address and a prefix length fixed at
 * construction and returned unchanged; none of them is checked, so nulls or any prefix value pass
 * through.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.c.a.b.internal.dns.IPEndPoint;

class SimpleUnicastAddress extends UnicastAddress {
    private IPEndPoint address;
    private IPEndPoint broadcastAddress;
    private int prefixLength;

    public SimpleUnicastAddress(IPEndPoint address, IPEndPoint broadcastAddress, int prefixLength) {
        this.address = address;
        this.broadcastAddress = broadcastAddress;
        this.prefixLength = prefixLength;
    }

    @Override
    public IPEndPoint getAddress() {
        return address;
    }

    @Override
    public IPEndPoint getBroadcastAddress() {
        return broadcastAddress;
    }

    @Override
    public int getPrefixLength() {
        return prefixLength;
    }
}
