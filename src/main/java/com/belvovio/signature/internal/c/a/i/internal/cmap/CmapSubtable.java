/*
 * Base class for cmap subtables: it holds the owning font table and the platform and encoding ids,
 * and gives do-nothing defaults that subclasses override for reading, writing, lookup and building
 * a character map. It also decides whether a subtable uses Big5 (platform 3, encoding 4) and turns
 * a character into the bytes that subclasses look up.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmap;

import com.belvovio.signature.internal.c.a.i.internal.array.BitConverter;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.i.internal.font2.GlyphCollection;
import com.belvovio.signature.internal.c.a.i.internal.font2.HorizontalMetricsTable;
import com.belvovio.signature.internal.c.a.i.internal.codepages.CodePageEncodings;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;

public class CmapSubtable {


    private FontTable fontTable;
    private int platformId;
    private int encodingId;

    public CmapSubtable(FontTable fontTable) {
        this.fontTable = fontTable;
    }

    public CmapSubtable(int platformId, int encodingId, FontTable fontTable) {
        this(fontTable);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    FontTable getFontTable() {
        return fontTable;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getEncodingId() {
        return encodingId;
    }

    public void setEncodingId(int encodingId) {
        this.encodingId = encodingId;
    }

    /**
     * Does nothing here; the subclasses shown call it at the end of their own read.
     */
    public void read(BinaryReader reader) {
    }

    public void write(BinaryWriter writer) {
    }

    void setIds(int platformId, int encodingId) {
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public GlyphCollection buildCharMap(HorizontalMetricsTable metricsTable) {
        return null;
    }

    /**
     * Returns false only for platform 3 with encoding 4; both ids are compared as 16-bit values.
     */
    boolean isNotBig5() {
        return (platformId & 0xFFFF) != 3 || (encodingId & 0xFFFF) != 4;
    }

    byte[] encodeChar(char charCode) {
        byte[] mbs;
        // For platform 3, encoding 4, the character is encoded as Unicode bytes and converted to
        // the big5 code page, so the byte count depends on that conversion; for all other ids the
        // result is the bytes of the 16-bit value.
        if ((platformId & 0xFFFF) == 3 && (((encodingId & 0xFFFF) == 4))) {
            Encoding2 big5e = CodePageEncodings.getEncoding(("big5"));
            mbs = Encoding2.getUnicode().getBytes(new char[]{charCode});
            return Encoding2.convert(Encoding2.getUnicode(), big5e, mbs);
        } else {
            mbs = BitConverter.getBytes((short) charCode);
            return mbs;
        }
    }

    /**
     * Returns 0, meaning no glyph, unless a subclass overrides it.
     */
    public int getGlyphIndex(char charCode) {
        return 0;
    }
}
