/*
 * Reads and writes a color table laid out as a 16-bit count field, a 16-bit entry count and four
 * bytes per color. readFrom fills the fields that getDataSize and writeTo later use, so writeTo
 * needs colors set first.
 */
package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.graphics.metafile.wmf.internal.io.BinaryAccessor;
import java.awt.Color;

public final class ColorTable {
    int count;
    Color[] colors;

    /**
     * Returns bytes consumed, e.g. three entries give 2 + 2 + 3 * 4 = 16. A negative entry count,
     * or one that would run past the array, is rejected before anything is allocated.
     */
    public int readFrom(byte[] data, int offset) {
        int offset0 = offset;

        count = BinaryAccessor.readShort(data, offset);
        offset += 2;
        short numEntries = BinaryAccessor.readShort(data, offset);
        offset += 2;
        if (numEntries < 0 || (numEntries > 0 && offset + 4L * numEntries > data.length)) {
            throw new IllegalArgumentException("Error reading color table");
        }
        colors = new Color[numEntries];
        for (int i = 0; i < numEntries; i++) {
            colors[i] = BinaryAccessor.readColor(data, offset);
            offset += 4;
        }
        return offset - offset0;
    }

    public int getDataSize() {
        return 4 + ((colors != null) ? colors.length : 0) * 4;
    }

    /**
     * Returns the offset just past the table, not the number of bytes written.
     */
    public int writeTo(byte[] data, int offset) {
        BinaryAccessor.writeShort(data, offset, (short) count);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) colors.length);
        offset += 2;
        for (int i = 0; i < colors.length; i++) {
            BinaryAccessor.writeColor(data, offset, colors[i]);
            offset += 4;
        }
        return offset;
    }
}
