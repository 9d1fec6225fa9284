/*
 * Holds a component's count, flags, tag, data reference, item records and padding. computeSize
 * derives a size from count, flags and items, and it rewrites padding whenever that size is not a
 * multiple of four.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public final class ComponentRecord extends ContainerRecord {
    private int count;
    private short flags;
    private SystemArray dataRef;
    private short tag;
    private AbstractRecord[] items;
    private byte[] padding;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    public final SystemArray getDataRef() {
        return dataRef;
    }

    public final void setDataRef(SystemArray value) {
        dataRef = value;
    }

    public final short getTag() {
        return tag;
    }

    public final void setTag(short value) {
        tag = value;
    }

    public final AbstractRecord[] getItems() {
        return items;
    }

    public final void setItems(AbstractRecord[] value) {
        items = value;
    }

    public final byte[] getPadding() {
        return padding;
    }

    public final void setPadding(byte[] value) {
        padding = value;
    }

    public int computeSize() {
        // Starts from three fixed 4-unit fields, giving 12 before any per-entry cost.
        int size = 4;

        size += 4;
        size += 4;

        // Bit 2048 sets a cost of 8 per entry and is checked before bit 16384, which sets 4 per
        // entry; with neither bit set the cost is also 8. For example, count 3 with flags 16384
        // adds 12.
        if (count > 0) {
            if ((flags & 2048) > 0) {
                size += (count * 8);
            } else {
                if ((flags & 16384) > 0) {
                    size += (count * 4);
                } else {
                    size += (count * 8);
                }
            }
        }

        // A non-empty items array adds one unit per count, not one per item.
        if ((items != null) && (items.length > 0)) {
            size += count;
        }

        // Pad the size up to a multiple of four bytes.
        if ((size % 4) != 0) {
            // Padding is assigned only when the size is misaligned: 27 gets a 1-element array and
            // becomes 28. An aligned size leaves any earlier padding array in place.
            padding = new byte[4 - (size % 4)];

            if (padding != null) {
                size += padding.length;
            }
        }

        return size;
    }
}
