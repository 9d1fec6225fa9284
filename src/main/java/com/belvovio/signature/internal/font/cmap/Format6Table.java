/*
 * Maps a contiguous run of 16-bit codes starting at firstCode to glyph ids. read skips two 16-bit
 * fields, reads firstCode and entryCount, then reads that many ids. getGlyph indexes by the char's
 * distance from firstCode and returns 0 outside the run.
 */
package com.belvovio.signature.internal.font.cmap;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;

@SuppressWarnings("unused")
public class Format6Table extends CmapSubtable {
    private int firstCode;
    private int entryCount;
    private int[] glyphIds;

    public Format6Table(int platformId, int encodingId, CmapTable source) {
        super(platformId, encodingId, source);
    }

    @Override
    public void read(BinaryReader reader) {
        reader.readUInt16();
        reader.readUInt16();
        firstCode = reader.readUInt16();
        entryCount = reader.readUInt16();
        // entryCount is a 16-bit value, so the array holds at most 65535 ids.
        glyphIds = new int[entryCount & 65535];
        for (int i = 0; i < (entryCount & 65535); i++)
            glyphIds[i] = reader.readUInt16();
        super.read(reader);
    }

    @Override
    public int getGlyph(char ch) {
        // Example: firstCode 32 and entryCount 3 map chars 32 to 34 to entries 0 to 2, while char
        // 35 returns 0.
        return ch >= (firstCode & 65535)
                && ch < (firstCode & 65535) + (entryCount
                & 65535) ? glyphIds[ch - (firstCode & 65535)]
                & 65535 : 0;
    }
}
