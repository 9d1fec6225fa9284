/*
 * Maps a single run of consecutive character codes, starting at firstCode, to glyph ids held one
 * per code in glyphIds; codes outside the run map to glyph 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import java.util.ArrayList;

public class TrimmedTableSubtable extends CmapSubtable {
    private int firstCode;
    private int entryCount;
    private int[] glyphIds;

    /**
     * When no ids are given, platform 3 and encoding 1 are used.
     */
    TrimmedTableSubtable(CmapContext table) {
        super(3, 1, table);
    }

    TrimmedTableSubtable(int platformId, int encodingId, CmapContext table) {
        super(platformId, encodingId, table);
    }

    @Override
    void readData(FontDataReader reader) {
        // Two uint16 header fields are skipped before firstCode and entryCount.
        reader.readUInt16();
        reader.readUInt16();
        firstCode = reader.readUInt16();
        entryCount = reader.readUInt16();
        glyphIds = new int[entryCount & 0xffff];
        for (int i = 0; i < (entryCount & 0xffff); i++) {
            glyphIds[i] = reader.readUInt16();
        }
        super.readData(reader);
    }

    @Override
    public long getGlyphIndex(long charCode) {
        // Example: firstCode 0x20 with entryCount 3 covers 0x20 to 0x22, and 0x21 reads
        // glyphIds[1].
        if (charCode >= (firstCode & 0xffff) && charCode < (firstCode & 0xffff) + (entryCount & 0xffff)) {
            return (long) (glyphIds[(int) (charCode - (firstCode & 0xffff))] & 0xffff);
        }
        return 0;
    }

    @Override
    public ArrayList<Long> getCharCodes() {
        ArrayList<Long> charCodes = new ArrayList<Long>();
        // Codes run from firstCode up to but excluding firstCode + entryCount and are listed
        // whether or not their glyph is 0; entryCount 0 lists nothing.
        long maxRange = TypeConverter.toUInt32(Integer.valueOf(firstCode + entryCount), 8) > 4294967295L ?
                4294967295L : TypeConverter.toUInt32(Integer.valueOf(firstCode + entryCount), 8);
        for (long code = TypeConverter.toUInt32(Integer.valueOf(firstCode), 8); code < maxRange; code++) {
            charCodes.add(code);
        }
        return charCodes;
    }
}
