/*
 * Holds the platform and encoding IDs and the owning font source shared by the cmap subtable
 * formats, and supplies default behavior that the format classes override. By default, reading and
 * writing do nothing, lookups return glyph 0 and createCharMap returns null. encodeCharacter and
 * isNotBig5 let a format turn a character into the byte form its encoding uses.
 */
package com.belvovio.signature.internal.c.a.b.internal.cmap;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.core.render.base.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.b.internal.font.HmtxTable;
import com.belvovio.signature.internal.c.a.b.internal.font.TableWriter;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.core.render.base.internal.fontio.StreamWriter2;

public class CmapSubtable {
    private TableWriter fontSource;
    private int platformId;
    private int encodingId;

    public CmapSubtable(TableWriter fontSource) {
        this.fontSource = fontSource;
    }

    public CmapSubtable(int platformId, int encodingId, TableWriter fontSource) {
        this(fontSource);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    public final TableWriter getFontSource() {
        return this.fontSource;
    }

    public final int getPlatformId() {
        return this.platformId;
    }

    public final void setPlatformId(int value) {
        this.platformId = value;
    }

    public final int getEncodingId() {
        return this.encodingId;
    }

    public final void setEncodingId(int value) {
        this.encodingId = value;
    }

    public void readTable(StreamReader2 reader) {
    }

    public void writeTable(StreamWriter2 writer) {
    }

    public int getGlyphIndex(char charCode) {
        return 0;
    }

    public void setEntry(int glyphIndex, int unicodeValue) {
    }

    public GlyphMap createCharMap(HmtxTable hmtx) {
        return null;
    }

    /**
     * Only the low 16 bits of each ID count; platform 3 with encoding 4 is the Windows Big5
     * encoding.
     */
    public final boolean isNotBig5() {
        return !((this.platformId & 0xFFFF) == 3 & (this.encodingId & 0xFFFF) == 4);
    }

    public final byte[] encodeCharacter(char charCode) {
        // Converts the character's Unicode bytes to Big5 through the charset named "big5", so the
        // result may be one or two bytes long.
        if ((this.platformId & 0xFFFF) == 3 & (this.encodingId & 0xFFFF) == 4) {
            CharsetHolder big5 = CharsetHolder.getEncoding("big5");
            byte[] source = CharsetHolder.getUnicode().getBytes(new char[]{charCode});
            return CharsetHolder.convert(CharsetHolder.getUnicode(), big5, source);
        }
        // Every other platform gets the character's 16 bits as the two bytes of a short.
        return BinaryConverter.getBytes((short)charCode);
    }
}
