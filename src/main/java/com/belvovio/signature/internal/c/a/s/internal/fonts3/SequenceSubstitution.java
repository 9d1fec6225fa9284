/*
 * Reads a list of substitution entries from a big-endian table: a 16-bit count, then that many
 * pairs of index and relative offset, each offset naming a sub-table that readTable loads.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class SequenceSubstitution extends OffsetTable {
    private List<SubstitutionEntry> entries;

    public final int getEntryCount() {
        return entries.size();
    }

    public final SubstitutionEntry getEntry(int index) {
        return entries.get_Item(index);
    }

    public SequenceSubstitution(long anchor) {
        super(anchor);
        entries = new List<SubstitutionEntry>();
    }

    @Override
    public void read(BigEndianReader reader) {
        // Offsets are masked to unsigned 32-bit and record fields to unsigned 16-bit so that large
        // values do not turn negative.
        reader.seek(offset & 0xFFFFFFFFL);
        int entryCount = reader.readUInt16();
        List<SubstitutionRecord> items = new List<SubstitutionRecord>();
        for (int i = 0; i < (entryCount & 0xFFFF); i++) {
            int index = reader.readUInt16();
            int entryOffset = reader.readUInt16();
            items.addItem(new SubstitutionRecord(index, entryOffset));
        }

        // All records are read before any sub-table, so the pair list is consumed as one
        // contiguous run; an entry at offset 20 in a table at 100 is read from 120.
        for (int i = 0; i < items.size(); i++) {
            entries.addItem(new SubstitutionEntry(items.get_Item(i).index & 0xFFFF,
                    readTable(new Anchor(((offset & 0xFFFFFFFFL) + (items.get_Item(i).offset & 0xFFFF)) & 0xFFFFFFFFL), reader)));
        }
    }

    private static class SubstitutionRecord {
        public int index;
        public int offset;

        public SubstitutionRecord(int index, int offset) {
            this.index = index;
            this.offset = offset;
        }
    }
}
