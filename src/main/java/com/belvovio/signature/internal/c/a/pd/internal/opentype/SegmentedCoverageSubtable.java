/*
 * Maps character codes to glyph ids through groups of consecutive codes that map to consecutive
 * glyphs. Groups come either from readData, which parses stored groups, or from the constructor
 * taking a SegmentCmapTable, which collapses that table's code-to-glyph map via buildGroups.
 * getGlyphIndex and getCharCodes search those groups. saveData serializes them behind a header
 * whose length field is patched after all groups are written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.SortedMap2;
import java.util.ArrayList;
import java.util.List;

public class SegmentedCoverageSubtable extends CmapSubtable {
    private SequentialGroup[] groups;
    /**
     * Filled from the second uint32 of the stored header and written back into the same header
     * slot; groups built from a SegmentCmapTable set it to 0.
     */
    long baseOffset;

    SegmentedCoverageSubtable(int platformId, int encodingId, CmapContext table) {
        super(platformId, encodingId, table);
    }

    SegmentedCoverageSubtable(SegmentCmapTable segmentCmapTable) {
        super(segmentCmapTable.getPlatformId(), segmentCmapTable.getEncodingId(), segmentCmapTable.getTable());
        buildGroups(segmentCmapTable);
    }

    @Override
    void readData(FontDataReader reader) {
        reader.readUInt32();
        // The first uint32 is skipped; the second fills baseOffset.
        baseOffset = reader.readUInt32();
        long nGroups = reader.readUInt32() & 0xFFFFFFFFL;
        // At 12 bytes per group the count is bounded by the remaining bytes: with 36 left, 3
        // groups pass and 4 throw.
        if (nGroups > (reader.getLength() - reader.getPosition()) / 12) {
            throw new FontFormatException2("incorrect format of cmap subtable, group count exceeds table data");
        }
        groups = new SequentialGroup[(int) nGroups];
        for (int i = 0; i < nGroups; i++) {
            groups[i] = new SequentialGroup();
            groups[i].startCode = reader.readUInt32();
            groups[i].endCode = reader.readUInt32();
            groups[i].startGlyphId = reader.readUInt32();
        }
        super.readData(reader);
    }

    @Override
    void saveData(byte[][] data, long[] length) {
        MemoryStream2 stream = new MemoryStream2();
        try {
            FontDataWriter writer = new FontDataWriter(stream, true);
            try {
                writer.writeUInt16(12);
                writer.writeUInt16(0);
                // Placeholder for the length, which is overwritten at offset 4 once the groups are
                // written.
                writer.writeUInt32(0L);
                writer.writeUInt32(baseOffset);

                // Write groups.
                writer.writeUInt32(groups.length);
                for (int i = 0; i < groups.length; i++) {
                    writer.writeUInt32(groups[i].startCode);
                    writer.writeUInt32(groups[i].endCode);
                    writer.writeUInt32(groups[i].startGlyphId);
                }

                // Write table length at offset 4.
                length[0] = stream.getPosition();
                writer.seek(4L);
                writer.writeUInt32(length[0]);
            } finally {
                if (writer != null) writer.dispose();
            }
            stream.close();
            data[0] = stream.toArray();
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Example: a group from 0x4E00 to 0x4E05 starting at glyph 300 gives 0x4E02 the glyph 302,
     * while codes in no group get 0.
     */
    @Override
    public long getGlyphIndex(long charCode) {
        // Search group with this code.
        for (int index = 0; index < groups.length; index++) {
            // Check bounds.
            if (charCode >= (groups[index].startCode & 0xFFFFFFFFL) && charCode <= (groups[index].endCode & 0xFFFFFFFFL)) {
                // Compute the glyph id.
                return (groups[index].startGlyphId & 0xFFFFFFFFL) + charCode - (groups[index].startCode & 0xFFFFFFFFL);
            } else if (charCode < (groups[index].endCode & 0xFFFFFFFFL) &&
                    charCode < (groups[index].startCode & 0xFFFFFFFFL)) {
                // Stop searching once the code lies below the group.
                return 0;
            }
        }
        return 0;
    }

    @Override
    public ArrayList<Long> getCharCodes() {
        ArrayList<Long> charCodes = new ArrayList<Long>();
        for (int index = 0; index < groups.length; index++) {
            SequentialGroup group = groups[index];
            long startCode = group.startCode;
            long endCode = group.endCode;
            // Every code in each inclusive range is listed whatever its glyph, and a group with
            // startCode above endCode adds none.
            for (long code = startCode; code <= endCode; code++) {
                charCodes.add(code);
            }
        }
        return charCodes;
    }

    /**
     * Builds groups from an ascending walk of the map's keys, where each key either opens a group
     * or extends the open one. A group closes at a key whose next code is missing or maps to a
     * glyph other than the expected one. Example: 0x41→5, 0x42→6, 0x43→9 yield 0x41–0x42 from
     * glyph 5 and 0x43–0x43 from glyph 9. An empty map yields no groups.
     */
    private void buildGroups(SegmentCmapTable segmentCmapTable) {
        baseOffset = 0;

        // Get segment cmap table glyph map.
        SortedMap2<Long, Long> mapping = segmentCmapTable.getGlyphMap();

        // This algorithm collapses adjacent sequentially mapped characters into single
        // groups. Start with first group.
        boolean firstGroup = true;
        // Placeholder only, replaced on the first key because firstGroup starts true.
        SequentialGroup group = new SequentialGroup();
        List<SequentialGroup> groups = new ArrayList<SequentialGroup>();
        for (Long charCode : mapping.keys()) {
            // Start new group if necessary.
            if (firstGroup) {
                firstGroup = false;
                group = new SequentialGroup();
                group.startCode = charCode;
                group.startGlyphId = mapping.get_Item(charCode);
                groups.add(group);
            }

            // If next character has subsequent glyph id then extend current group,
            // otherwise start a new group.
            long expectedGlyphId = group.startGlyphId + (charCode - group.startCode) + 1;
            // expectedGlyphId is the glyph charCode + 1 needs to stay in the group: at 0x42, in a
            // group starting at 0x41 with glyph 5, it is 7. The last key always closes its group
            // because its next code is absent.
            if (!mapping.containsKey(charCode + 1) ||
                    mapping.get_Item(charCode + 1) != expectedGlyphId) {
                group.endCode = charCode;
                firstGroup = true;
            }
        }

        this.groups = groups.toArray(new SequentialGroup[0]);
    }

    private static class SequentialGroup {
        public long startCode;
        public long endCode;
        public long startGlyphId;
    }
}
