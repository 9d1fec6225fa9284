/*
 * Typed list of LinkStatistics entries over a private GenericList, answering both the typed and
 * the Object-typed list calls. Lookups, size, copying and enumeration pass straight through to the
 * backing list, while add, clear and remove test isReadOnly first. Because isReadOnly returns
 * true, each of those throws NotSupportedException2 before the list changes, so it stays as
 * constructed unless a subclass overrides isReadOnly.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.embedded.common.runtime.internal.collections2.BitListUtils;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerator2;

import java.util.Iterator;

public class LinkStatisticsList implements BitGroupList<LinkStatistics>, BitListUtils {
    private GenericList<LinkStatistics> items = new GenericList<LinkStatistics>();

    public void add(LinkStatistics item) {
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


    public boolean contains(LinkStatistics item) {
        return items.containsItem(item);
    }


    public void copyTo(LinkStatistics[] array, int arrayIndex) {
        items.copyTo(array, arrayIndex);
    }


    public ListEnumerator<LinkStatistics> getEnumerator() {
        return items.getEnumeratorObject();
    }


    public boolean remove(LinkStatistics item) {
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

    public LinkStatistics getItem(int index) {
        return items.getItem(index);
    }

    /**
     * Each Object overload casts to LinkStatistics and delegates, so a wrong argument type raises
     * ClassCastException, and remove still hits the read-only check.
     */
    public boolean remove(Object item) {
        return remove((LinkStatistics) item);
    }

    /**
     * The cast needs an array whose runtime type is LinkStatistics[]; an Object[] holding such
     * items still fails.
     */
    public void copyTo(Object[] array, int arrayIndex) {
        copyTo((LinkStatistics[]) array, arrayIndex);
    }

    public boolean contains(Object item) {
        return contains((LinkStatistics) item);
    }

    public void add(Object item) {
        add((LinkStatistics) item);
    }

    public IEnumerator2 getSyncIterator() {
        return getEnumerator();
    }

    public Iterator iterator() {
        return getEnumerator();
    }
}
