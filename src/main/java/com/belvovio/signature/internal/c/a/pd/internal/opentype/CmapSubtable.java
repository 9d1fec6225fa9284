/*
 * Base type for cmap subtables that holds the platform and encoding ids and a shared CmapContext.
 * It provides do-nothing defaults: no data read, empty save output, glyph 0 for every code and no
 * char codes. Format-specific subclasses override these, and the subclasses shown call this
 * readData after parsing their own fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import java.util.ArrayList;

public class CmapSubtable {
    private int platformId;
    private int encodingId;
    private CmapContext table;

    CmapSubtable(CmapContext table) {
        this.table = table;
    }

    CmapSubtable(int platformId, int encodingId, CmapContext table) {
        this(table);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    CmapContext getTable() {
        return table;
    }

    public int getPlatformId() {
        return platformId;
    }

    void setPlatformId(int value) {
        platformId = value;
    }

    public int getEncodingId() {
        return encodingId;
    }

    void setEncodingId(int value) {
        encodingId = value;
    }

    void readData(FontDataReader reader) {
    }

    /**
     * data and length act as one-slot out parameters; the default writes an empty array and length
     * 0.
     */
    void saveData(byte[][] data, long[] length) {
        data[0] = new byte[0];
        length[0] = 0;
    }

    /**
     * Returns false only for platform 3 with encoding 4; the masks keep each id to its 16-bit
     * value.
     */
    boolean needsConversion() {
        return (getPlatformId() & 0xffff) != 3 ||
                (getEncodingId() & 0xffff) != 4;
    }

    /**
     * For platform 3 with encoding 4, the char is converted from Unicode to big5 bytes. Every
     * other pair gives the bytes of the char's 16-bit value from BitConverter2.
     */
    byte[] encodeChar(char c) {
        if ((getPlatformId() & 0xffff) == 3 &&
                (getEncodingId() & 0xffff) == 4) {
            EncodingHelper encoding = EncodingHelper.getEncoding("big5");
            byte[] unicodeBytes = EncodingHelper.getUnicode().getBytes(new char[]{c});
            return EncodingHelper.convert(EncodingHelper.getUnicode(), encoding, unicodeBytes);
        } else {
            return BitConverter2.getBytes((short) c);
        }
    }

    void addMapping(long glyphId, long charCode) {
    }

    void removeMapping(long glyphId) {
    }

    public long getGlyphIndex(long charCode) {
        return 0;
    }

    public ArrayList<Long> getCharCodes() {
        return new ArrayList<Long>();
    }

    void reset() {
    }

    void setCallback(CmapContext.Callback callback) {
    }
}
