/*
 * Base for the cmap subtable readers, holding the platform id, encoding id and owning font. Its
 * default parse does nothing, buildGlyphList returns null and getGlyphId returns 0, so each format
 * class overrides them and calls super.parse after reading its own data. It also decides how a
 * char becomes bytes for byte-indexed lookups: platform 3 with encoding 4 goes through a Big5
 * conversion, and every other pair uses the char's raw 16 bits.
 */
package com.belvovio.signature.internal.components.engine.core.system.cmap;

import com.belvovio.signature.internal.font.GlyphMap;
import com.belvovio.signature.internal.font.HorizontalMetrics;
import com.belvovio.signature.internal.font.FontObject;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class CmapSubtable {
    private int platformId;
    private int encodingId;
    private FontObject font;

    public CmapSubtable(FontObject fontObject) {
        this.font = fontObject;
    }

    public CmapSubtable(int platform, int encodingId, FontObject fontObject) {
        this(fontObject);

        this.platformId = platform;
        this.encodingId = encodingId;
    }

    FontObject getFont() {
        return this.font;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getEncodingId() {
        return encodingId;
    }

    public void parse(LittleEndianReader reader) {

    }

    public GlyphMap buildGlyphList(HorizontalMetrics hmetrics) {
        return null;
    }

    boolean needsEncodingFallback() {
        // Ids are compared as unsigned 16-bit values, and the result is false only for platform 3
        // with encoding 4.
        return ((this.platformId & 0xFFFF) != 3 || (this.encodingId & 0xFFFF) != 4);
    }

    // platform 3 / encoding 4 subtables are indexed by Big5 bytes
    byte[] encodeChar(char c) {
        if ((this.platformId & 0xFFFF) == 3 && (this.encodingId & 0xFFFF) == 4) {
            AsciiEncoding big5encoding = ValueFactory.ofName("big5");
            // The char is first encoded with the library's Unicode encoding, and those bytes are
            // converted to Big5, so the result can be one byte or two.
            byte[] src = AsciiEncoding.getUnicode().getBytes(new char[] { c });
            return AsciiEncoding.convert(AsciiEncoding.getUnicode(), big5encoding, src);
        }

        return BitConverter2.shortToBytes((short)c);
    }

    public int getGlyphId(char c) {
        return 0;
    }
}
