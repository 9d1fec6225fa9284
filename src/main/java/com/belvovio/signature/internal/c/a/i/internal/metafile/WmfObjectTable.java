/*
 * Maps slot numbers to graphics objects in one of two modes fixed at construction. In high-bit
 * mode, early objects get generated slots with the sign bit set and later ones keep their own
 * slot. In the other mode, a null add reserves the next index and a real object fills the lowest
 * reserved or removed index.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.collections6.HashTable;

class WmfObjectTable
{
    private final HashTable slots = new HashTable();
    private final boolean useHighBitSlots;
    private int nextSlot;
    private static final int HIGH_BIT = (int) -2147483648L;
    private static final int MAX_SIMPLE_SLOTS = 19;

    WmfObjectTable(boolean useHighBitSlots) {
        this.useHighBitSlots = useHighBitSlots;
    }

    GdiObject get(int i) {
        return (GdiObject) this.slots.lookup(i);
    }

    void add(GdiObject gdiObject) {
        int i;
        if (this.useHighBitSlots) {
            // Slots are generated while the table holds at most 19 entries, so the first twenty
            // adds get 0x80000000, 0x80000001 and so on, and later adds use the object's own slot.
            if (this.slots.size() <= MAX_SIMPLE_SLOTS) {
                i = HIGH_BIT | this.nextSlot++;
                gdiObject.setSlot(i);
            } else {
                i = gdiObject.getSlot();
            }
        } else if (gdiObject == null) {
            i = this.nextSlot++;
        } else {
            i = findFreeSlot();
        }
        this.slots.set(i, gdiObject);
    }

    void remove(int i) {
        if (this.useHighBitSlots) {
            // Generated slots, which carry the high bit, stay in the table; only slots supplied by
            // objects are removed.
            if ((i & HIGH_BIT) != HIGH_BIT) {
                this.slots.removeKey(i);
            }
        } else {
            this.slots.set(i, null);
        }
    }

    // Returns the lowest slot whose entry has been cleared.
    private int findFreeSlot() {
        // Keys from 0 to size - 1 must all be present; a gap throws instead of being treated as
        // free.
        for (int index = 0; index < this.slots.size(); index++) {
            if (!this.slots.containsKey(index)) {
                throw new InvalidOperationException("WMF Objects find slot error");
            }
            if (this.slots.lookup(index) == null) {
                return index;
            }
        }
        throw new InvalidOperationException("Object count is out of range.");
    }
}
