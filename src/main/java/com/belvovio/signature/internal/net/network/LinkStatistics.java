/*
 * Abstract AddressEntry for per-interface traffic totals: byte and packet counts as long, and
 * error and discard counts and the interface index as int.
 */
package com.belvovio.signature.internal.net.network;

public abstract class LinkStatistics extends AddressEntry {
    protected LinkStatistics() {
    }

    public abstract long getTotalBytesIn();

    public abstract long getTotalBytesOut();

    public abstract long getTotalPackets();

    public abstract int getErrorCount();

    public abstract int getDiscardCount();

    public abstract int getInterfaceIndex();
}
