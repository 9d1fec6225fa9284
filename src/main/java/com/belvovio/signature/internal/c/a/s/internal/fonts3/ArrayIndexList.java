/*
 * Reads a flags value and a counted list of unsigned 16-bit integers from a fixed offset in a
 * big-endian stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ArrayIndexList extends NamedRecord {

    private int flags;

    public final int getFlags() {
        return flags;
    }

    private List<Integer> items;

    /**
     * Returns a new array on each call, so changing it leaves the stored list as it was.
     */
    public final Integer[] getItems() {
        return items.toArray(new Integer[0]);
    }

    public ArrayIndexList(long tableOffset, String tag) {
        super(tableOffset, tag);
        items = new List<Integer>();
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek(offset & 0xffffffffL);

        // The first 16-bit field is read only to move past it; its value is dropped.
        reader.readUInt16();
        flags = reader.readUInt16();
        int count = reader.readUInt16();
        items.setCapacity(count & 0xffff);

        for (int i = 0; i < (count & 0xffff); i++) {
            items.addItem(reader.readUInt16());
        }
    }
}
