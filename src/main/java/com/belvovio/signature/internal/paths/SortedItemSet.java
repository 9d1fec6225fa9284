/*
 * Collects NameRecord objects into a set sorted by name and then by value, using a string
 * comparator the caller supplies. Records equal under that comparator count as one entry. Each
 * record is stored as both key and value of a SortedDictionary, and iteration yields the keys in
 * sorted order. Additions go through putItem, which decides whether an incoming record replaces an
 * equal one.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.font2.NameRecord;

import java.util.Comparator;

public class SortedItemSet
        implements IGenericCollection {
    private final SortedDictionary<NameRecord, NameRecord> entries;

    /**
     * The comparator sets both the order and what counts as equal: IgnoreCaseComparer.IGNORE_CASE
     * makes names that differ only in case collide, while OrdinalStringComparer.ORDINAL keeps them
     * apart.
     */
    public SortedItemSet(Comparator<String> comparer) {
        entries = new SortedDictionary<NameRecord, NameRecord>(new KeyComparer(comparer));
    }

    @Override
    public final IGenericEnumerator<NameRecord> iterator() {
        return entries.getKeys().iterator();
    }

    public final void putItem(NameRecord nameRecord) {
        // record is the out slot for tryGetValue; in the next test || short-circuits, so isUnicode
        // is read only when an equal record was found and record[0] has been filled.
        NameRecord[] record = {null};
        // an existing non-Unicode record is kept, otherwise the new one is stored
        boolean addNewRecord = !entries.tryGetValue(nameRecord, record) || record[0].isUnicode();

        if (addNewRecord) {
            entries.set_Item(nameRecord, nameRecord);
        }
    }

    @Override
    public final void clear() {
        throw new NotImplementedException();
    }

    public final boolean contains(NameRecord nameRecord) {
        throw new NotImplementedException();
    }

    public final void copyTo(NameRecord[] nameRecords, int index) {
        throw new NotImplementedException();
    }

    public final boolean remove(NameRecord nameRecord) {
        throw new NotImplementedException();
    }


    @Override
    public final int size() {
        return entries.size();
    }


    @Override
    public final boolean isReadOnly() {
        return true;
    }

    private static class KeyComparer implements Comparator {
        private final Comparator<String> comparer;

        public KeyComparer(Comparator<String> stringComparer) {
            comparer = stringComparer;
        }

        public final int compareEntries(NameRecord x, NameRecord y) {
            // Names decide first and values are compared only on a tie, so ("a", "z") sorts before
            // ("b", "a").
            int num = comparer.compare(x.getName(), y.getName());
            return (num != 0) ? num : comparer.compare(x.getValue(), y.getValue());
        }

        @Override
        public int compare(Object x, Object y) {
            return compareEntries((NameRecord) x, (NameRecord) y);
        }
    }

    @Override
    public boolean removeItem(Object entry) {
        return remove((NameRecord) entry);
    }

    @Override
    public void copyToTArray(Object[] entryArr, int i) {
        copyTo((NameRecord[]) entryArr, i);

    }

    @Override
    public boolean containsItem(Object entry) {
        return contains((NameRecord) entry);
    }

    @Override
    public void addItem(Object entry) {
        // Adding through the collection interface follows putItem's replacement rule, so an
        // incoming record is not stored in every case.
        putItem((NameRecord) entry);

    }
}
