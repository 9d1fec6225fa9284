/*
 * Keeps a list of NamedEntry items and looks one up by name. getEntries creates the list on first
 * use, so findEntry also works on a new table and returns null there.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

public class NamedEntryTable {
    private ItemList2<NamedEntry> entries;

    public final ItemList2<NamedEntry> getEntries() {
        if (this.entries == null) {
            this.entries = new ItemList2<NamedEntry>(2);
        }
        return entries;
    }

    public final void setEntries(ItemList2<NamedEntry> value) {
        this.entries = value;
    }

    public final NamedEntry findEntry(String name) {
        Iterator iterator = getEntries().getIterator();
        NamedEntry item;
        try {
            // The first match wins. If an unnamed entry comes before one named "ACAD", a search
            // for "ACAD" returns the unnamed entry.
            while (iterator.hasNext()) {
                item = (NamedEntry) iterator.next();
                // an entry without a name is matched by "ACAD"
                if (StringUtils.areEqual(item.getName(), name) ||
                        ("ACAD".equals(name) && item.getName() == null)) {
                    return item;
                }
            }
            return null;
        } finally {
            // Runs on both the match path and the null path, and disposes the iterator only when
            // it implements Disposable.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
