/*
 * Keeps entries in a HashMap under long keys, using one of two key schemes chosen at construction.
 * With highBitKeys, while the map holds 19 or fewer entries each added entry gets the next counter
 * value with bit 31 set, written back into the entry, and later entries keep their own key. In
 * that scheme, removal ignores keys that have bit 31 set. Otherwise, adding a null entry uses the
 * next counter value, and adding any other entry reuses the lowest null slot. Removal in that
 * scheme stores null instead of deleting, which frees the slot for reuse.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.FormulaCasting;
import com.belvovio.signature.internal.shapes4.CellsUtil;

import java.util.HashMap;

public class ObjectTable extends HashMap {
    private final boolean highBitKeys;
    private long nextKey = 0;

    public ObjectTable(boolean highBitKeys) {
        this.highBitKeys = highBitKeys;
    }

    public ObjectEntry getEntry(long key) {
        if (super.containsKey(key))
            return (ObjectEntry) FormulaCasting.cast(super.get(key), ObjectEntry.class);
        else
            return null;
    }

    public void addEntry(ObjectEntry entry) throws Exception {
        long key;

        if (highBitKeys) {
            if (super.size() <= 19) {
                // A counter of 0 gives key 0x80000000, and the next call gives 0x80000001.
                key = (nextKey++) | 0x80000000L;
                entry.setKey(key);
            } else {
                key = entry.getKey();
            }
        } else {
            if (entry == null)
                key = nextKey++;
            else
                key = findFreeSlot();
        }
        super.put(key, entry);
    }

    public void removeEntry(long key) {
        if (highBitKeys) {
            // Keys with the high bit set are kept.
            if ((key & 0xFFFFFFFFL & 0x80000000L) == 0x80000000L) {
                return;
            }

            super.remove(key);
        } else {
            super.put(key, null);
        }
    }

    /**
     * Scans keys 0 up to size-1 and returns the first whose value is null; with keys 0, 1, 2
     * holding A, null, C it returns 1. It throws when a key in that range is missing, or when
     * every key in the range holds an entry.
     */
    private long findFreeSlot() throws Exception {
        long key = 0;

        while ((key & 0xFFFFFFFFL) < super.size()) {
            if (!super.containsKey(key)) {
                throw CellsUtil.newException(6, "WMF Objects find slot error");
            }
            if (super.get(key) == null)
                return key;

            key++;
        }

        throw CellsUtil.newException(6, "Object count is out of range.");
    }
}
