/*
 * Keeps a synchronized list of AsyncBase items, adding one only when no item with the same
 * identity string is present. Items with a null identity are always appended and are removed by
 * equals, and replaceWith leaves exactly one item. The list's iterator walks a copy, so a loop
 * over items is unaffected by changes made to the list during it.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

import com.belvovio.signature.internal.engine.core.base.internal.arrayutil.AsyncBase;

import java.util.ArrayList;
import java.util.Iterator;

abstract public class TiffRasterWriter<T extends AsyncBase> {

    protected final ArrayList<T> items = new SnapshotList<T>();

    public final synchronized void replaceWith(T item) {
        items.clear();

        items.add(item);
    }

    public synchronized void addIfAbsent(T item) {
        String identity = item.getIdentity();

        if (identity != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (identity.equals(items.get(i).getIdentity())) {
                    return;
                }
            }
        }

        items.add(item);
    }

    public synchronized void remove(T item) {
        String identity = item.getIdentity();

        if (identity != null) {
            // Scans from the end, so the most recently added item with that identity is removed;
            // with no identity match the item is removed by equals.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (identity.equals(items.get(i).getIdentity())) {
                    items.remove(i);
                    return;
                }
            }
        }

        items.remove(item);
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public static final class SnapshotList<T> extends ArrayList<T> {
        @Override
        public Iterator<T> iterator() {
            return new ArrayList<T>(this).iterator();
        }
    }
}
