/*
 * Maps integer slots to metafile objects for the player, with lookup, insertion and removal. The
 * constructor flag picks one of two slot schemes. In the flagged scheme, the first entries get
 * numbers with the high bit set and can't be removed. In the reuse scheme, removal leaves a null
 * placeholder that a later insertion fills.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

public class WmfObjectTable {
    private final Dictionary<Integer, WmfObject2> objects;
    /**
     * Selects the flagged slot scheme; fixed at construction.
     */
    private final boolean keepOnlyPenDefault;
    /**
     * Next counter value to hand out, used by the flagged scheme and by null insertions.
     */
    private int nextSlot;

    public WmfObjectTable(boolean keepOnly) {
        this.objects = new Dictionary<Integer, WmfObject2>();
        this.keepOnlyPenDefault = keepOnly;
    }

    public final WmfObject2 getObject(int index) {
        // Absent slots and slots holding a null placeholder both yield null.
        WmfObject2[] result = {null};
        this.objects.tryGetValue(index, result);
        return result[0];
    }

    public final void addObject(WmfObject2 obj) {
        int slot;
        if (this.keepOnlyPenDefault) {
            // The check passes while 19 or fewer entries exist, so the first twenty additions get
            // slots 0x80000000, 0x80000001 and so on. Later objects are stored under their own
            // index.
            if (this.objects.size() <= 19) {
                slot = this.nextSlot++ | 0x80000000;
                obj.setIndex(slot);
            } else {
                slot = obj.getIndex();
            }
        } else if (obj == null) {
            // A null is stored under the counter as a placeholder that findFreeSlot can reuse
            // later.
            slot = this.nextSlot++;
        } else {
            slot = this.findFreeSlot();
        }
        this.objects.set_Item(slot, obj);
    }

    public final void removeObject(int index) {
        if (this.keepOnlyPenDefault) {
            // Entries whose key has the high bit set are never removed in this scheme.
            if ((index & 0x80000000) == 0x80000000) {
                return;
            }

            this.objects.removeItemByKey(index);
        } else {
            // The key stays present with a null value, so the keys remain contiguous for
            // findFreeSlot.
            this.objects.set_Item(index, null);
        }
    }

    private int findFreeSlot() {
        // Returns the lowest slot below size whose value is null; for example, {0: pen, 1: null}
        // gives 1. A gap in the keys, or no null value, throws.
        for (int slot = 0; slot < this.objects.size(); slot++) {
            if (!this.objects.containsKey(slot)) {
                throw new InvalidOperationException("WMF Objects find slot error");
            }

            if (this.objects.get_Item(slot) == null) {
                return slot;
            }
        }

        throw new InvalidOperationException("Object count is out of range.");
    }
}
