/*
 * Parses a format-1 mark glyph sets table into one CoverageTable per set. All 32-bit set offsets
 * are read first, and the coverage tables are loaded afterwards, because each load moves the
 * reader away from the offset array.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class MarkGlyphSetsTable extends OpenTypeTable {
    private int markSetCount;
    private com.belvovio.signature.internal.collections.sorted.ItemList2<CoverageTable> coverageTables = new com.belvovio.signature.internal.collections.sorted.ItemList2<CoverageTable>();

    MarkGlyphSetsTable(long baseOffset, long offset) {
        super(baseOffset, offset);
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        int format = reader.readUInt16() & 0xFFFF;

        // Only format 1 is accepted; any other value throws before any offset is read.
        if (format != 1) {
            throw new ValidationException(com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.format("Incorrect format idenrifier = {0} for MarkGlyphSets table", new Object[]{format}));
        }

        markSetCount = reader.readUInt16() & 0xFFFF;

        com.belvovio.signature.internal.collections.sorted.ItemList2<Long> coverageTableOffsets = new com.belvovio.signature.internal.collections.sorted.ItemList2<Long>();

        for (int i = 0; i < markSetCount; i++) {
            coverageTableOffsets.addItem(TypeUtils.offsetOf(reader.readUInt32(), 10));
        }

        for (int i = 0; i < markSetCount; i++) {
            // Each offset is relative to this table's start, e.g. a table at 1000 with an offset
            // of 24 loads coverage at 1024. A zero offset makes loadTable throw.
            this.coverageTables.addItem(loadTable(new CoverageTable((offset & 0xFFFFFFFFL) + coverageTableOffsets.get_Item(i)), reader));
        }
    }
}
