/*
 * Base for the cmap subtable readers. It keeps the font resource and the platform and encoding
 * ids. Its readSubtable, buildCharMap and getGlyph do nothing, return null and return 0 unless a
 * subclass overrides them. The two Big5 helpers turn a character into the bytes subclasses use for
 * lookup when the ids are platform 3, encoding 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.cmap2;

import com.belvovio.signature.internal.fonts7.FontResource;
import com.belvovio.signature.internal.fonts7.GlyphMap;
import com.belvovio.signature.internal.fonts7.HorizontalMetricsTable;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;

public class CmapSubtable {
    private FontResource reader;
    private int platformId;
    private int encodingId;

    public CmapSubtable(FontResource reader) {
        this.reader = reader;
    }

    public CmapSubtable(int platformId, int encodingId, FontResource reader) {
        this(reader);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    public final FontResource getReader() {
        return reader;
    }

    public final int getPlatformId() {
        return platformId;
    }

    public final int getEncodingId() {
        return encodingId;
    }

    /**
     * Reads a map subtable.
     */
    public void readSubtable(ReverseByteReader reader) {
    }

    /**
     * Build character map.
     *
     * @return Character map.
     */
    public GlyphMap buildCharMap(HorizontalMetricsTable hmetric) {
        return null;
    }

    /**
     * @return Returns char-glyph index.
     */
    public int getGlyph(char ch) {
        return 0;
    }

    /**
     * @return If it's not Big5 encoding returns {@code true}.
     */
    public final boolean isNotBig5() {
        // Ids are compared as unsigned 16-bit values; only the pair 3 and 4 counts as Big5.
        return (this.platformId & 0xFFFF) != 3 || (this.encodingId & 0xFFFF) != 4;
    }

    /**
     * Encodes character from Unicode to Big5.
     *
     * @param ch Unicode character.
     * @return Big5 encoded character.
     */
    public final byte[] encodeBig5(char ch) {
        if ((this.platformId & 0xFFFF) == 3 && (this.encodingId & 0xFFFF) == 4) {
            // The character is first encoded as Unicode bytes and then converted to Big5, so the
            // length of the result follows the character's Big5 form.
            Encoding2 big5Enc = Encoding2.getEncoding("big5");
            byte[] inputBytes = Encoding2.getUnicode().getBytes(new char[]
                    {
                            ch
                    });
            return Encoding2.convert(Encoding2.getUnicode(), big5Enc, inputBytes);
        }
        // Outside Big5, the character's 16-bit value is split into bytes by ByteConverter, the
        // same bytes callers get without this method.
        return ByteConverter.getBytes((short) ch);
    }
}
