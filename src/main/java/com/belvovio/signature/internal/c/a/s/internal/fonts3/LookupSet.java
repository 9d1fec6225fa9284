/*
 * Reads a list of 16-bit offsets at this set's position and reads one ContextSubstitution table at
 * each offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class LookupSet extends OffsetTable {
    private List<ContextSubstitution> lookups = new List();

    public LookupSet(long offset) {
        super(offset);
    }

    public final ContextSubstitution[] getLookups() {
        // Each call returns a new array.
        return this.lookups.toArray(new ContextSubstitution[0]);
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek(this.offset & 4294967295L);
        List intList = readIntList(reader);
        for (int i = 0; i < intList.size(); i++) {
            // Each offset is relative to the set's start. Example: a set at 200 with an entry of
            // 12 reads its table at 212.
            this.lookups.addItem(OffsetTable.readTable(new ContextSubstitution(((this.offset & 4294967295L) + ((long) (((Integer) intList.get_Item(i)).intValue() & 0xffff))) & 4294967295L), reader));
        }
    }
}
