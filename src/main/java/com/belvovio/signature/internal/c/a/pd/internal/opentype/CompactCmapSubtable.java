package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * Looks up glyph ids through groups of consecutive character codes, each mapping its range onto
 * consecutive glyph ids. readData skips two header values and an 8192-byte bitmap before loading
 * the groups.
 */
public class CompactCmapSubtable extends CmapSubtable {
    private byte[] bitmap;
    private CharGroup[] groups;

    /**
     * When no ids are given, platform 3 and encoding 1 are used.
     */
    CompactCmapSubtable(CmapContext table) {
        super(3, 1, table);
    }

    CompactCmapSubtable(int platformId, int encodingId, CmapContext table) {
        super(platformId, encodingId, table);
    }

    @Override
    void readData(FontDataReader reader) {
        reader.readUInt32();
        reader.readUInt32();
        bitmap = new byte[0x2000];
        for (int i = 0; i < bitmap.length; i++) {
            bitmap[i] = reader.readUInt8();
        }
        long nGroups = reader.readUInt32() & 0xFFFFFFFFL;
        // Each group takes three uint32 values (12 bytes), so the count can't exceed the remaining
        // bytes divided by 12: with 120 bytes left, at most 10 groups pass.
        if (nGroups > (reader.getLength() - reader.getPosition()) / 12) {
            throw new FontFormatException2("incorrect format of cmap subtable, group count exceeds table data");
        }
        groups = new CharGroup[(int) nGroups];
        for (int i = 0; i < nGroups; i++) {
            groups[i] = new CharGroup();
            groups[i].startCode = reader.readUInt32();
            groups[i].endCode = reader.readUInt32();
            groups[i].startGlyphId = reader.readUInt32();
        }
        super.readData(reader);
    }

    @Override
    public long getGlyphIndex(long charCode) {
        for (int index = 0; index < groups.length; index++) {
            if (charCode >= (groups[index].startCode & 0xFFFFFFFFL) && charCode <= (groups[index].endCode & 0xFFFFFFFFL)) {
                // Example: a group from 0x41 to 0x5A starting at glyph 10 gives 0x43 the glyph 10
                // + 0x43 - 0x41 = 12.
                return (groups[index].startGlyphId & 0xFFFFFFFFL) + charCode - (groups[index].startCode & 0xFFFFFFFFL);
            } else if (charCode < (groups[index].endCode & 0xFFFFFFFFL) &&
                    charCode < (groups[index].startCode & 0xFFFFFFFFL)) {
                // Stopping here relies on groups sorted by ascending code, since a code below the
                // current group then lies in no later group.
                return 0;
            }
        }
        return 0;
    }

    private static class CharGroup {
        public long startCode;
        public long endCode;
        public long startGlyphId;
    }
}
