/*
 * Holds an ordered list of NoteInfo items that can be iterated, counted, appended to and
 * deep-copied.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

final class CloneableItemList implements Cloneable, Iterable<NoteInfo> {
    private ArrayList<NoteInfo> items;

    CloneableItemList() {
        items = new ArrayList<NoteInfo>();
    }

    @Override
    public final Iterator<NoteInfo> iterator() {
        return items.iterator();
    }

    final CloneableItemList deepCopy() {
        // clone() leaves the copy sharing the items list, so it is replaced below with a new list
        // of each item's copy(); without that, changes to the copy would change the original.
        CloneableItemList copy = (CloneableItemList) memberwiseClone();
        copy.items = new ArrayList<NoteInfo>();
        for (NoteInfo c : this) {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(copy.items, c.copy());
        }
        return copy;
    }

    final void add(NoteInfo item) {
        com.belvovio.signature.internal.document.layout.internal.ListUtil.add(items, item);
    }

    public final int getCount() {
        return items.size();
    }

    private Object memberwiseClone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here.
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
