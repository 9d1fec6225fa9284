package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.IpAddressInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

/**
 * Contains a set of IP addresses.
 */
public class IpAddressCollection implements GenericList2<IpAddressInfo>, ICollection2 {
    /**
     * Starts writable. makeReadOnly replaces this field with a read-only view, and isReadOnly
     * reads its state from whatever object is here.
     */
    private IGenericList<IpAddressInfo> items = new GenericList<IpAddressInfo>();

    /**
     * Makes the collection read-only so that no further updates occur.
     */
    public void makeReadOnly() {
        // The guard keeps the cast to GenericList off the read-only view, which is only known to
        // be an IGenericList. It also makes repeated calls harmless.
        if (!this.isReadOnly()) {
            this.items = ((GenericList<IpAddressInfo>)this.items).asReadOnly();
        }
    }

    /**
     * Adds an IP address to the collection.
     * Throws if the collection is read-only.
     */
    public void add(IpAddressInfo item) {
        // Mutators check first, so once makeReadOnly has run they fail with NotSupportedException2
        // before reaching items.
        if (this.isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        } else {
            this.items.addItem(item);
        }
    }

    /**
     * Removes all IP addresses from the collection.
     * Throws if the collection is read-only.
     */
    @Override
    public void clear() {
        if (this.isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        } else {
            this.items.clear();
        }
    }

    /**
     * Tests whether an IP address exists within the collection.
     */
    public boolean contains(IpAddressInfo ipAddress) {
        // Lookup, copying, iteration and indexing never check isReadOnly, so they work before and
        // after makeReadOnly.
        return this.items.containsItem(ipAddress);
    }

    /**
     * Copies the IP addresses of the collection to an array, starting at the given index.
     */
    public void copyTo(IpAddressInfo[] array, int index) {
        this.items.copyToTArray(array, index);
    }

    /**
     * Retrieves an enumerator over the collection.
     */
    @Override
    public IEnumerator2<IpAddressInfo> iterator() {
        return this.items.iterator();
    }

    /**
     * Removes an IP address from the collection.
     * Throws if the collection is read-only.
     */
    public boolean remove(IpAddressInfo item) {
        if (this.isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        }
        else {
            return this.items.removeItem(item);
        }
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public boolean isReadOnly() {
        // Goes false to true only through makeReadOnly. Nothing shown turns it back.
        return this.items.isReadOnly();
    }

    /**
     * Gets the IP address at the specified index.
     */
    public IpAddressInfo itemAt(int index) {
        return this.items.get_Item(index);
    }

    @Override
    public boolean removeItem(Object item) {
        // The untyped overloads cast, so an object of another type throws ClassCastException
        // before any read-only check.
        return remove((IpAddressInfo) item);
    }

    @Override
    public void copyToTArray(Object[] array, int index) {
        // The array's runtime type must be IpAddressInfo[]. A plain Object[] fails the cast even
        // if its elements fit.
        copyTo((IpAddressInfo[]) array, index);
    }

    @Override
    public boolean containsItem(Object item) {
        return contains((IpAddressInfo) item);
    }

    @Override
    public void addItem(Object item) {
        add((IpAddressInfo) item);
    }
}
