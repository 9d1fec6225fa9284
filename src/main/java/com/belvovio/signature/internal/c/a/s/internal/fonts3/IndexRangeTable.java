/*
 * Maps codes to glyph ids for a cmap subtable that holds one contiguous range. readSubtable skips
 * two 16-bit fields, reads the start and count, then reads count 16-bit ids before the base class
 * continues reading.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class IndexRangeTable extends CmapSubtable {
    private int startGlyph;
    private int glyphCount;
    private int[] glyphIds;

    public IndexRangeTable(int platformId, int encodingId, CmapTable parent) {
        super(platformId, encodingId, parent);
    }

    @Override
    public void readSubtable(BigEndianReader reader) {
        reader.readUInt16();
        reader.readUInt16();
        startGlyph = reader.readUInt16();
        glyphCount = reader.readUInt16();
        glyphIds = new int[glyphCount & 0xFFFF];

        for (int i = 0; i < (glyphCount & 0xFFFF); i++) {
            glyphIds[i] = reader.readUInt16();
        }

        super.readSubtable(reader);
    }

    @Override
    public int getCode(int index) {
        // Codes in [start, start + count) index into glyphIds. For start 32 and count 3, code 33
        // returns glyphIds[1] and code 35 returns 0.
        if (index >= (startGlyph & 0xFFFF) && index < (startGlyph & 0xFFFF) + (glyphCount & 0xFFFF)) {
            return glyphIds[index - (startGlyph & 0xFFFF)] & 0xFFFF;
        }

        return 0;
    }
}
