/*
 * Wraps a private List of gateway entries behind the generic collection interfaces, forwarding
 * reads to the list and guarding each mutator with isReadOnly. Because isReadOnly is hard-wired to
 * true, every add, clear or remove call throws NotSupportedException and leaves the list
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

/**
 * Public class GatewayIPAddressInformationCollection
 */
public class GatewayIPAddressInformationCollection
        implements IGenericCollection<GatewayIPAddressInformation>, IGenericEnumerable<GatewayIPAddressInformation> {

    /**
     * Backing store for all reads; it is private and only touched through the methods below.
     */
    private List<GatewayIPAddressInformation> list = new List<GatewayIPAddressInformation>();

    protected GatewayIPAddressInformationCollection() {
    }

    /*
     * Modifying calls are rejected while the collection is read-only
     */
    public void addItem(GatewayIPAddressInformation item) {
        // The check comes before the list call, so a rejected add never partly modifies the list.
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        list.addItem(item);
    }

    public void clear() {
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        list.clear();
    }

    /*
     * Delegate calls for readonly access
     */
    public boolean containsItem(GatewayIPAddressInformation item) {
        // Reads skip the read-only check, so lookups, copies, iteration and size still work.
        return list.containsItem(item);
    }

    public void copyToTArray(GatewayIPAddressInformation[] array, int i) {
        list.copyToTArray(array, i);
    }

    public IGenericEnumerator<GatewayIPAddressInformation> iterator() {
        return list.iterator();
    }

    public boolean removeItem(GatewayIPAddressInformation item) {
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        return list.removeItem(item);
    }

    public int size() {
        return list.size();
    }

    public boolean isReadOnly() {
        // always read-only
        return true;
    }

    /*
     * C# Property
     */
    public GatewayIPAddressInformation get_Item(int key) {
        // Indexed access by position, forwarded unchanged to the list, so an out-of-range key
        // fails however List.get_Item fails.
        return list.get_Item(key);
    }
}
