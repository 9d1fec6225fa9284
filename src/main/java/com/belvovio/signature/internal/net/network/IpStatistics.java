/*
 * Abstract AddressEntry whose subclasses report one interface's counters: bytes received and sent
 * and unicast packets as long, MTU, index and type as int, and link speed as an AsyncPredicate.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.embedded.common.runtime.internal.dns.AsyncPredicate;

public abstract class IpStatistics extends AddressEntry {
    protected IpStatistics() {
    }

    public abstract long getBytesReceived();

    public abstract long getBytesSent();

    public abstract long getUnicastPackets();

    public abstract int getMtu();

    public abstract AsyncPredicate getLinkSpeed();

    public abstract int getIndex();

    public abstract int getType();
}
