/*
 * Exposes a private List of IPAddressInformation entries through the generic collection
 * interfaces; reads go straight to the list while each mutator first checks isReadOnly. Since
 * isReadOnly always returns true, addItem, clear and removeItem always throw
 * NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

/**
 * Public class IPAddressInformationCollection
 */
public class IPAddressInformationCollection
        implements IGenericCollection<IPAddressInformation>, IGenericEnumerable<IPAddressInformation> {

    /**
     * Private backing list; reads such as size, containsItem and get_Item answer from it directly.
     */
    private List<IPAddressInformation> list = new List<IPAddressInformation>();

    public void addItem(IPAddressInformation item) {
        // Rejecting before delegating means a refused call never touches the list.
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        list.addItem(item);
    }

    public void clear() {
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        list.clear();
    }

    public boolean containsItem(IPAddressInformation item) {
        return list.containsItem(item);
    }

    public void copyToTArray(IPAddressInformation[] array, int i) {
        list.copyToTArray(array, i);
    }

    public IGenericEnumerator<IPAddressInformation> iterator() {
        return list.iterator();
    }

    public boolean removeItem(IPAddressInformation item) {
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
    public IPAddressInformation get_Item(int key) {
        // Positional lookup forwarded to List.get_Item, so index rules and out-of-range behaviour
        // are those of that list.
        return list.get_Item(key);
    }
}
