/*
 * Holds IPAddress values in a list that starts writable and can be frozen with setReadOnly.
 * Mutators check isReadOnly, which asks the current list, so adds and removes succeed before the
 * freeze and throw NotSupportedException after it. Reads always delegate.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Net.IPAddress;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

/**
 * Public class IPAddressCollection
 */
public class IPAddressCollection implements IGenericCollection<IPAddress>, IGenericEnumerable<IPAddress> {

    /**
     * Declared as the interface so it can later point at the read-only view that setReadOnly
     * installs in place of the original List.
     */
    private IGenericList<IPAddress> list = new List<IPAddress>();

    public void setReadOnly() {
        // The cast to List runs only while the list reports itself writable, which in this class
        // is the List created at construction; callers fill the collection first, then call this.
        if (!isReadOnly())
            list = ((List) list).asReadOnly();
    }

    /*
     * Modifying calls are rejected while the collection is read-only
     */
    public void addItem(IPAddress item) {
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
    public boolean containsItem(IPAddress item) {
        return list.containsItem(item);
    }

    public void copyToTArray(IPAddress[] array, int i) {
        list.copyToTArray(array, i);
    }

    public IGenericEnumerator<IPAddress> iterator() {
        return list.iterator();
    }

    public boolean removeItem(IPAddress item) {
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        return list.removeItem(item);
    }

    public int size() {
        return list.size();
    }

    public boolean isReadOnly() {
        // Delegating rather than storing a flag keeps the answer tied to whichever list
        // setReadOnly left in place.
        return list.isReadOnly();
    }

    /*
     * C# Property
     */
    public IPAddress get_Item(int key) {
        return list.get_Item(key);
    }
}
