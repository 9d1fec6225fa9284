/*
 * Maps integer handles to metafile records, using one of two numbering schemes fixed at
 * construction. In extended mode, new records get counter values with the high bit set while the
 * table is small, and after that they keep their own handle. In classic mode, a null record
 * reserves the next counter slot and a real record fills the lowest slot that holds null.
 * removeObject either drops the entry or nulls the slot so that addObject can reuse it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.HashMap;
import java.util.Map;

public class GdiObjectTable {
    private Map<Integer, MetafileRecord> objects = new HashMap<Integer, MetafileRecord>();
    private boolean extendedHandles;
    private int nextHandle;

    /**
     * As an int this is the sign bit, and OR-ing it leaves the counter in the low bits. For
     * example, counter 3 becomes 0x80000003.
     */
    private static final int HIGH_BIT = 0x80000000;
    private static final int MAX_SLOTS = 19;

    GdiObjectTable(boolean extendedHandles) {
        this.extendedHandles = extendedHandles;
    }


    MetafileRecord getObject(int index) {
        return objects.get(index);
    }

    public void addObject(MetafileRecord rec) {
        int slot;

        if (extendedHandles) {
            // While the table holds at most MAX_SLOTS (19) entries, handles come from the counter
            // and are written back into the record. Beyond that, the record's own handle is the
            // key, and put replaces any record already stored there.
            if (objects.size() <= MAX_SLOTS) {
                slot = nextHandle++ | HIGH_BIT;
                rec.setHandle(slot);
            } else {
                slot = rec.getHandle();
            }
        } else {
            // A null record reserves a new slot numbered by the counter. A real record goes only
            // into a null slot, reserved this way or freed by removeObject.
            if (rec == null) {
                slot = nextHandle++;
            } else {
                slot = findFreeSlot();
            }
        }
        objects.put(slot, rec);
    }

    public void removeObject(int index) {
        if (extendedHandles) {
            // handles carrying the high bit are kept in the table
            if ((index & HIGH_BIT) == HIGH_BIT) {
                return;
            }
            objects.remove(Integer.valueOf(index));
        } else {
            // The key stays, holding null, so findFreeSlot sees a free slot here. Removing the key
            // would leave a gap that findFreeSlot rejects.
            objects.put(index, null);
        }
    }

    private int findFreeSlot() {
        int result = -1;

        // Keys must run without gaps from 0 to size - 1. For example, {0:A, 1:null, 2:B} returns
        // 1, while {0:A, 2:null} fails at index 1.
        for (int idx = 0; idx < objects.size(); idx++) {
            if (!objects.containsKey(idx)) {
                throw new InvalidOperationException2("WMF Objects find slot error");
            }
            if (objects.get(idx) == null) {
                result = idx;
                break;
            }
        }

        // Reached when every slot holds a record, for example {0:A, 1:B}.
        if (result < 0) {
            throw new InvalidOperationException2("Object count is out of range.");
        }

        return result;
    }
}
