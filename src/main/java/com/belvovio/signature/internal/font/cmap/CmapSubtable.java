/*
 * Defines the base for character-to-glyph subtables: it holds the owning CmapTable plus the
 * platform and encoding ids, and gives no-op defaults that subclasses override. Callers build a
 * subclass, call read with the reader at that subtable's fields, and then call getGlyph. Some
 * subclasses also use addMapping and serialize. serialize returns its bytes and their count
 * through single-element out arrays. encodeChar produces the byte key a lookup uses: Big5 bytes
 * for platform 3 encoding 4, otherwise the two bytes from BitConverter2.
 */
package com.belvovio.signature.internal.font.cmap;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class CmapSubtable {
    CmapSubtable(CmapTable source) {
        this.source = source;
    }

    CmapSubtable(int platformId, int encodingId, CmapTable source) {
        this(source);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    final CmapTable getSource() {
        return source;
    }

    public final int getPlatformId() {
        return platformId;
    }

    public final int getEncodingId() {
        return encodingId;
    }

    /**
     * Reads nothing; each subclass parses its own fields first and calls this last.
     */
    public void read(BinaryReader reader) {
    }

    /**
     * data[0] receives the subtable bytes and offsets[0] their count; the default result is empty.
     */
    public void serialize(byte[][] data, long[] offsets) {
        data[0] = new byte[0];
        offsets[0] = 0;
    }

    /**
     * Both ids are cut to their low 16 bits before comparing, so the result is false only for the
     * pair 3/4.
     */
    final boolean isNotBig5() {
        return (platformId & 65535) != 3 || (encodingId & 65535) != 4;
    }

    // subtables with platform 3 and encoding 4 are looked up by the character's Big5 bytes
    final byte[] encodeChar(char ch) {
        if ((platformId & 65535) == 3 && (encodingId & 65535) == 4) {
            AsciiEncoding big5 = AsciiEncoding.getEncoding("big5");
            byte[] buffer = AsciiEncoding.getUnicode().getBytes(new char[]{ch});
            return AsciiEncoding.convert(AsciiEncoding.getUnicode(), big5, buffer);
        } else
            return BitConverter2.shortToBytes((short) ch);
    }

    public void addMapping(int unicode, int currentGlyphIndex) {
    }

    /**
     * 0 is the not-found value here and in every subclass lookup.
     */
    public int getGlyph(char ch) {
        return 0;
    }

    private CmapTable source;
    private int platformId;
    private int encodingId;
}
