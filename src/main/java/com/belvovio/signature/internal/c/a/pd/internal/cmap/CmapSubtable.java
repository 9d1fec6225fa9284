package com.belvovio.signature.internal.c.a.pd.internal.cmap;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphCache;
import com.belvovio.signature.internal.c.a.pd.internal.cff.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;

/**
 * Super class of the other subtable, the methods are implemented in the
 * subclass where necessary
 */
public class CmapSubtable {
    private int platformId;
    private int encodingId;
    private FontTable source;

    /*
     * Constructor
     */
    public CmapSubtable(FontTable source) {
        this.source = source;
    }

    public CmapSubtable(int platformId, int encodingId,
                        FontTable source) {
        this(source);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    /*
     * get FontTable
     */
    public FontTable getSource() {
        return source;
    }

    /*
     * get platform ID
     */
    public int getPlatformId() {
        return platformId;
    }

    /*
     * Set Platform ID
     */
    public void setPlatformId(int value) {
        platformId = value;
    }

    public int getEncodingId() {
        return encodingId;
    }

    public void setEncodingId(int value) {
        encodingId = value;
    }

    public void read(BinaryStreamReader reader) {
    }

    public void readExtended(BigEndianWriter writer) {
    }

    public void init(int pid, int peid) {
    }

    public GlyphCache buildCharMap(
            HorizontalMetrics hmtx) {
        return null;
    }

    public boolean isNotBig5() {
        return (platformId & 0xffff) != 3 || (encodingId & 0xffff) != 4;
    }

    /**
     * @param ch the character to encode
     * @return the character converted to Big5 for platform 3 / encoding 4,
     * otherwise the bytes of its 16-bit value
     */
    public byte[] encodeChar(char ch) {
        if ((platformId & 0xffff) == 3 && (encodingId & 0xffff) == 4) {
            EncodingHelper eb = EncodingHelper.getEncoding("big5");
            byte[] bytes = EncodingHelper.getUnicode()
                    .getBytes(new char[]{ch});
            return EncodingHelper.convert(EncodingHelper.getUnicode(), eb, bytes);
        }
        return BitConverter2.getBytes((short) ch);
    }

    /**
     * Get the glyph index; subclasses override this, the base returns 0.
     *
     * @param c a character for a glyph
     * @return the glyph index for the character code.
     */
    public int getGlyphIndex(char c) {
        return 0;
    }
}
