/*
 * Parses a glyph-index table from the reader, entirely inside the constructor. It reads a fixed
 * header, then eight bit-reversed bytes kept in a PatternHolder, then one 16-bit glyph index for
 * each code from firstCode through length inclusive, which are stored in glyphIndexMap. Fields are
 * read strictly in sequence, so the reader must be positioned at the start of the table. The open
 * flag starts true and changes only through setOpenFlag.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.datautil.EndianUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class CmapTable {
    private int headerWord;
    private int platformID;
    private int encodingID;
    private int firstCode;
    private int length;
    private PatternHolder encodingRecord;
    private Dictionary2<Integer, Integer> glyphIndexMap;
    private boolean isOpen = true;

    public CmapTable(LittleEndianReader isEncoding) {
        readTable(isEncoding);
    }

    private void readTable(LittleEndianReader isEncoding) {
        // The first word only advances the stream; its value is not stored.
        int u16d = isEncoding.readUInt16() & '\uffff';
        headerWord = isEncoding.readUInt16();
        platformID = isEncoding.readSByte() & 255;
        encodingID = isEncoding.readSByte() & 255;
        firstCode = isEncoding.readUInt16() & '\uffff';
        length = isEncoding.readUInt16() & '\uffff';
        byte[] indexList = new byte[8];

        for (int i = 0; i < indexList.length; ++i) {
            // The bit order of each of the eight bytes is reversed before the bytes go into the
            // PatternHolder.
            indexList[i] = EndianUtils.reverseBits((byte) (isEncoding.readSByte() & 255));
        }

        encodingRecord = new PatternHolder(indexList);
        // Capacity is the inclusive code count, for example firstCode 32 and length 126 give 95
        // slots.
        glyphIndexMap = new Dictionary2(length - firstCode + 1);

        // The upper bound is inclusive, so exactly length - firstCode + 1 words are consumed; if
        // length is below firstCode, no words are read.
        for (int code = firstCode; code <= length; ++code) {
            int glyphIndex = isEncoding.readUInt16() & '\uffff';
            // 0xFFFF marks a code without a glyph
            if (glyphIndex != '\uffff') {
                glyphIndexMap.addItem(Integer.valueOf(code), Integer.valueOf(glyphIndex));
            }
        }

        Console2.newLine();
    }

    public final boolean isOpenFlag() {
        return isOpen;
    }

    public final void setOpenFlag(boolean value) {
        isOpen = value;
    }
}
