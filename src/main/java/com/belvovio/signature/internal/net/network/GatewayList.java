/*
 * Typed list of GatewayHolder entries over a private GenericList, serving both typed and
 * Object-typed list calls. Reads such as contains, size, getItem, copyTo and enumeration go
 * straight to the backing list, while add, clear and remove first check isReadOnly. Because
 * isReadOnly returns true here, those mutators throw before touching the list unless a subclass
 * overrides it.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.embedded.common.runtime.internal.collections2.BitListUtils;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerator2;

import java.util.Iterator;

public class GatewayList implements BitGroupList<GatewayHolder>, BitListUtils {
    private GenericList<GatewayHolder> items = new GenericList<GatewayHolder>();

    /**
     * Protected, so only subclasses or code in this package can create a list.
     */
    protected GatewayList() {
    }

    public void add(GatewayHolder item) {
        if (isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        }

        items.append(item);
    }


    public void clear() {
        if (isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        }

        items.clear();
    }


    public boolean contains(GatewayHolder item) {
        return items.containsItem(item);
    }


    public void copyTo(GatewayHolder[] array, int arrayIndex) {
        items.copyTo(array, arrayIndex);
    }


    public ListEnumerator<GatewayHolder> getEnumerator() {
        return items.getEnumeratorObject();
    }


    public boolean remove(GatewayHolder item) {
        if (isReadOnly()) {
            throw new NotSupportedException2("The collection is read-only.");
        }

        return items.removeItem(item);
    }


    public int size() {
        return items.size();
    }


    public boolean isReadOnly() {
        return true;
    }

    public GatewayHolder getItem(int index) {
        return items.getItem(index);
    }

    /**
     * The Object overloads cast and delegate to the typed versions, so an argument of another type
     * throws ClassCastException.
     */
    public boolean remove(Object item) {
        return remove((GatewayHolder) item);
    }

    /**
     * The array itself must be a GatewayHolder array, not just hold such entries, for the cast to
     * succeed.
     */
    public void copyTo(Object[] array, int arrayIndex) {
        copyTo((GatewayHolder[]) array, arrayIndex);
    }

    public boolean contains(Object item) {
        return contains((GatewayHolder) item);
    }

    public void add(Object item) {
        add((GatewayHolder) item);
    }

    public IEnumerator2 getSyncIterator() {
        return getEnumerator();
    }

    public Iterator iterator() {
        return getEnumerator();
    }
}
