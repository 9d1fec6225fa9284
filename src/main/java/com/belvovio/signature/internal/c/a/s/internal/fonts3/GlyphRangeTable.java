/*
 * Parses a subtable that maps a contiguous run of character codes, starting at startGlyph, to
 * glyph IDs stored one uint16 per code, then resolves codes through getCode.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

import java.util.Arrays;

public class GlyphRangeTable extends CmapSubtable {
    private long startGlyph;
    private long glyphCount;
    private int[] glyphIds;

    public GlyphRangeTable(int platformID, int encodingID, CmapTable parent) {
        super(platformID, encodingID, parent);
    }

    @Override
    public void readSubtable(BigEndianReader binaryReader) {
        // length and language are read only to move past them.
        long length = binaryReader.readUInt32();
        long language = binaryReader.readUInt32();

        startGlyph = binaryReader.readUInt32();
        glyphCount = binaryReader.readUInt32();
        long declaredCount = glyphCount & 0xffffffffL;
        // Counts above Integer.MAX_VALUE cannot index a Java array, so they are rejected before
        // any allocation.
        if (declaredCount > Integer.MAX_VALUE) {
            throw new InvalidOperationException("Incorrect glyph count in 'cmap' subtable");
        }
        int count = (int) declaredCount;
        // The array starts at no more than 1024 slots and doubles as entries are read, capped at
        // count; for a count of 3000 it grows 1024, 2048, 3000.
        glyphIds = new int[Math.min(count, 1024)];

        // Read glyph indices(2-byte character codes)
        for (int i = 0; i < count; i++) {
            if (i == glyphIds.length) {
                glyphIds = Arrays.copyOf(glyphIds, (int) Math.min((long) glyphIds.length * 2, count));
            }
            glyphIds[i] = binaryReader.readUInt16();
        }

        super.readSubtable(binaryReader);
    }

    @Override
    public int getCode(int charCode) {
        // Codes outside [startGlyph, startGlyph + glyphCount) map to glyph 0. For example, start
        // 32 with count 3 covers 32 to 34, so code 33 returns glyphIds[1] and code 35 returns 0.
        if ((charCode < (startGlyph & 0xffffffffL)) || (charCode >= ((startGlyph & 0xffffffffL) + (glyphCount & 0xffffffffL) & 0xffffffffL)))
            return 0; // The char code is out of range, go to .notdef character

        return glyphIds[(int) (charCode - (startGlyph & 0xffffffffL) & 0xffffffffL)] & 0xffff; // The char code is in range, go the corresponding character
    }
}
