/*
 * Maps one contiguous run of codes starting at startCode to 16-bit glyph ids. read skips two
 * 32-bit fields and reads the start and the count. It limits the count to the ids the rest of the
 * stream can hold. getGlyph indexes by the char's distance from startCode and returns 0 outside
 * the run.
 */
package com.belvovio.signature.internal.font.cmap;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;

@SuppressWarnings("unused")
public class Format10Table extends CmapSubtable {
    private long startCode;
    private long entryCount;
    private int[] glyphIds;

    public Format10Table(int platformId, int encodingId, CmapTable source) {
        super(platformId, encodingId, source);
    }

    @Override
    public void read(BinaryReader reader) {
        reader.readUInt32();
        reader.readUInt32();
        startCode = reader.readUInt32();
        entryCount = reader.readUInt32();
        // Example: 10 bytes left allows 5 ids, so a declared count of 1000 becomes 5 and the array
        // never outgrows the data.
        long available = Math.max((reader.getLength() - reader.getPosition()) / 2, 0);
        if ((entryCount & 4294967295L) > available)
            entryCount = available;
        glyphIds = new int[(int) entryCount];
        for (int i = 0; i < (entryCount & 4294967295L); i++)
            glyphIds[i] = reader.readUInt16();
        super.read(reader);
    }

    @Override
    public int getGlyph(char ch) {
        // A char is at most 65535, so run entries above that code are never reached.
        return ch >= (startCode & 4294967295L) && ch < ((startCode & 4294967295L)
                + (entryCount & 4294967295L) & 4294967295L)
                ? glyphIds[(int) (ch - (startCode & 4294967295L))] & 65535
                : 0;
    }
}
