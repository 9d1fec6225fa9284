/*
 * Builds a group container from a flag word given at construction. Bit 2 adds a rectangle
 * resource. Bits 4, 8 and 16 decide which entries are read into a fixed two-slot array, and any
 * slot that is not read stays null.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.GroupContainer;
import com.belvovio.signature.internal.c.a.s.internal.records3.ValueArrayRecord;

class BrushEffectReader {
    private final int flags;

    public BrushEffectReader(int flags) {
        this.flags = flags;
    }

    public final GroupContainer read(BinaryReader reader) {
        GroupContainer branch = new GroupContainer();
        if ((this.flags & 2) > 0)
            branch.setResource(RecordReader.readRect(reader));

        // Bits 4, 8 and 16 select which of the two entries follow and how they are encoded.
        ValueArrayRecord[] items = new ValueArrayRecord[2];
        // Bit 8 alone fills slot 1, and 8 with 16 fills both slots. Bit 16 alone fills slot 1. Bit
        // 4 alone reads slot 0 through FilterReader, and 4 with 16 reads slot 0 as an entry. Bits
        // 4 and 8 together, or none of the three, read nothing.
        if ((this.flags & 4) == 0) {
            if ((this.flags & 8) != 0) {
                if ((this.flags & 16) == 0) {
                    items[1] = EntryReader.readEntry(reader);
                } else {
                    items[0] = EntryReader.readEntry(reader);
                    items[1] = EntryReader.readEntry(reader);
                }
            } else if ((this.flags & 16) != 0) {
                items[1] = EntryReader.readEntry(reader);
            }
        } else if ((this.flags & 8) == 0) {
            if ((this.flags & 16) == 0) {
                items[0] = FilterReader.read(reader);
            } else {
                items[0] = EntryReader.readEntry(reader);
            }
        }

        branch.setElements(items);

        return branch;
    }
}
