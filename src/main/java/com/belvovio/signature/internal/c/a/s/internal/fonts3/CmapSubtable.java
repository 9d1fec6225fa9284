/*
 * Holds a cmap subtable's platform and encoding IDs and its owning table. It turns a character
 * code into key bytes: Big5 bytes for platform 3 with encoding 4, and the code's short bytes
 * otherwise. Reading, data export, mapping and glyph lookup here return empty or zero results
 * unless a subclass overrides them.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;

public class CmapSubtable {
    private CmapTable table;
    private int platformId;
    private int encodingId;

    public CmapSubtable(CmapTable table) {
        this.table = table;
    }

    public CmapSubtable(int platformId, int encodingId, CmapTable table) {
        this(table);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    public final CmapTable getTable() {
        return this.table;
    }

    public final int getPlatformId() {
        return this.platformId;
    }

    public final int getEncodingId() {
        return this.encodingId;
    }

    public void read(BigEndianReader bigEndianReader) {
    }

    /**
     * Results go out through element 0 of each array, so callers pass arrays of at least one
     * element.
     */
    public void getData(byte[][] data, long[] lengths) {
        data[0] = new byte[0];
        lengths[0] = 0;
    }

    public final boolean isNotBig5() {
        // Compares only the low 16 bits of each ID, and is true unless the pair is exactly 3 and
        // 4.
        return (((long) this.platformId) & 65535) != 3 || (((long) this.encodingId) & 65535) != 4;
    }

    public final byte[] getCharacterBytes(int i) {
        if ((((long) this.platformId) & 65535) == 3 && (((long) this.encodingId) & 65535) == 4) {
            // Platform 3 / encoding 4 subtables are keyed by Big5 codes.
            Encoding2 big5 = SizeF2.getEncoding("big5");
            byte[] unicodeBytes = Encoding2.getUnicode().getBytes(new char[]{(char) (65535 & i)});
            return Encoding2.convert(Encoding2.getUnicode(), big5, unicodeBytes);
        }
        // Other pairs use the code truncated to a short, so 0x12345 is treated as 0x2345.
        return ByteConverter.getBytes((short) i);
    }

    public void setMapping(int code, int glyphIndex) {
    }

    public int getGlyphIndex(int code) {
        return 0;
    }
}
