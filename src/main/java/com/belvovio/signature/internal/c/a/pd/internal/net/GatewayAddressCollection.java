package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

/**
 * Represents a set of gateway address information instances. The collection is always read-only.
 */
public class GatewayAddressCollection implements GenericList2<GatewayAddressInfo>, ICollection2 {
    /**
     * Only add writes to this list, and add always throws because isReadOnly is fixed at true. The
     * contents never change after construction.
     */
    private GenericList<GatewayAddressInfo> items = new GenericList<GatewayAddressInfo>();

    /**
     * Adds a gateway address to the collection.
     * Throws if the collection is read-only.
     */
    public void add(GatewayAddressInfo item) {
        // isReadOnly is always true here, so add, clear and remove always throw
        // NotSupportedException2 and never reach items.
        if (this.isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        } else {
            this.items.addItem(item);
        }
    }

    /**
     * Removes all gateway addresses from the collection.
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
     * Determines whether the collection contains a gateway address.
     */
    public boolean contains(GatewayAddressInfo item) {
        // Read operations bypass the read-only check and go straight to items.
        return this.items.containsItem(item);
    }

    /**
     * Copies the gateway addresses of the collection to an array, starting at the given index.
     */
    public void copyTo(GatewayAddressInfo[] array, int index) {
        this.items.copyToTArray(array, index);
    }

    /**
     * Returns an enumerator that iterates through the collection.
     */
    @Override
    public IEnumerator2<GatewayAddressInfo> iterator() {
        return this.items.iterator();
    }

    /**
     * Removes the specified gateway address from the collection.
     * Throws if the collection is read-only.
     */
    public boolean remove(GatewayAddressInfo item) {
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
        // Hard-coded rather than taken from items. Any future mutation path must change this
        // first.
        return true;
    }

    /**
     * Gets the gateway address at the specified index.
     */
    public GatewayAddressInfo itemAt(int index) {
        return this.items.get_Item(index);
    }

    @Override
    public boolean removeItem(Object item) {
        // The untyped overloads cast first. Objects of another type throw ClassCastException, and
        // mutations still throw NotSupportedException2.
        return remove((GatewayAddressInfo) item);
    }

    @Override
    public void copyToTArray(Object[] array, int index) {
        // The array must really be a GatewayAddressInfo[]. An Object[] fails the cast.
        copyTo((GatewayAddressInfo[]) array, index);
    }

    @Override
    public boolean containsItem(Object item) {
        return contains((GatewayAddressInfo) item);
    }

    @Override
    public void addItem(Object item) {
        add((GatewayAddressInfo) item);
    }
}
