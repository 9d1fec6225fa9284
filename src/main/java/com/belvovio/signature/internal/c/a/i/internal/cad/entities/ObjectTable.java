/*
 * Keeps a named list of TypedValue entries and looks up the first entry of a given length.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.bundled.products.cad.internal.placement.Placement;
import com.belvovio.signature.internal.shared.cad.core.system.collections.Generic.List;

public class ObjectTable {
    private List<TypedValue> entries = new List<TypedValue>();
    private String name;
    Placement owner;

    public final List<TypedValue> getEntries() {
        return this.entries;
    }

    public final void setEntries(final List<TypedValue> value) {
        this.entries = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String value) {
        this.name = value;
    }

    /**
     * Scans the list in order and returns the first entry whose getLength equals length, so among
     * duplicates the earliest wins. A null table, an empty list or no match all return null. For
     * example, entries of lengths 3, 5 and 5 searched with length 5 return the second entry.
     */
    public static TypedValue findEntry(final ObjectTable table, final int length) {
        if (table == null || table.entries.size() <= 0) {
            return null;
        }
        for (int i = 0, n = table.entries.size(); i < n; ++i) {
            if (table.entries.get_Item(i).getLength() == length) {
                return table.entries.get_Item(i);
            }
        }
        return null;
    }
}
