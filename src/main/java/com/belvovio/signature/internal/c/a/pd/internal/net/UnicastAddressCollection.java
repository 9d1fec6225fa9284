package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

/**
 * Contains a set of unicast IP address information objects. The collection is always read-only.
 */
public class UnicastAddressCollection implements GenericList2<UnicastAddressInfo>, ICollection2 {
    /**
     * Only add writes to this list, and add always throws because isReadOnly is fixed at true. The
     * contents therefore never change after construction.
     */
    private GenericList<UnicastAddressInfo> items = new GenericList<UnicastAddressInfo>();

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected UnicastAddressCollection() {
    }

    /**
     * Adds an address to the collection.
     * Throws if the collection is read-only.
     */
    public void add(UnicastAddressInfo item) {
        // Always true here, so add, clear and remove always throw NotSupportedException2 and never
        // touch items.
        if (this.isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        } else {
            this.items.addItem(item);
        }
    }

    /**
     * Removes all addresses from the collection.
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
     * Determines whether the collection contains the given address.
     */
    public boolean contains(UnicastAddressInfo item) {
        // Read operations bypass the read-only check and go straight to items.
        return this.items.containsItem(item);
    }

    /**
     * Copies the addresses of the collection to an array, starting at the given index.
     */
    public void copyTo(UnicastAddressInfo[] array, int index) {
        this.items.copyToTArray(array, index);
    }

    /**
     * Returns an enumerator that iterates through the collection.
     */
    @Override
    public IEnumerator2<UnicastAddressInfo> iterator() {
        return this.items.iterator();
    }

    /**
     * Removes the given address from the collection.
     * Throws if the collection is read-only.
     */
    public boolean remove(UnicastAddressInfo item) {
        if (this.isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        } else {
            return this.items.removeItem(item);
        }
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public boolean isReadOnly() {
        // Hard-coded rather than taken from items. Any mutation path added later must get past
        // this to take effect.
        return true;
    }

    /**
     * Gets the address at the specified index.
     */
    public UnicastAddressInfo itemAt(int index) {
        return this.items.get_Item(index);
    }

    @Override
    public boolean removeItem(Object item) {
        // The untyped overloads cast first. Objects of another type throw ClassCastException, and
        // add, remove and clear still throw NotSupportedException2.
        return remove((UnicastAddressInfo) item);
    }

    @Override
    public void copyToTArray(Object[] array, int index) {
        // The array must really be a UnicastAddressInfo[]. An Object[] fails the cast.
        copyTo((UnicastAddressInfo[]) array, index);
    }

    @Override
    public boolean containsItem(Object item) {
        return contains((UnicastAddressInfo) item);
    }

    @Override
    public void addItem(Object item) {
        add((UnicastAddressInfo) item);
    }
}
