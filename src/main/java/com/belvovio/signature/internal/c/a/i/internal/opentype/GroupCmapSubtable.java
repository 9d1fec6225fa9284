/*
 * Maps character codes to glyph ids through groups, where each group is a run of consecutive codes
 * mapped to consecutive glyph ids. The groups array is filled either by load from font data or by
 * buildGroups from a CmapFormat4Subtable's glyph map. lookup, getCodePoints and serialize all read
 * that shared array. lookup and buildGroups treat the groups as sorted by ascending start code.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.ArrayList;
import java.util.List;

public class GroupCmapSubtable extends CmapSubtable2 {

    private CmapGroup groups[];
    long language;

    GroupCmapSubtable(int platformID, int encodingID, CmapTable2 table) {
        super(platformID, encodingID, table);
    }

    GroupCmapSubtable(CmapFormat4Subtable subtable) {
        super(subtable.getPlatformId(), subtable.getEncodingId(), subtable.getTable());
        buildGroups(subtable);
    }

    /**
     * A group covers startCharCode through endCharCode inclusive; startCharCode maps to
     * startGlyphId and each following code maps to the next id.
     */
    private static class CmapGroup {
        public long startCharCode;
        public long endCharCode;
        public long startGlyphId;
    }

    @Override
    void load(FontDataReader reader) {
        reader.readUInt32(); // length
        language = reader.readUInt32();
        long nGroups = reader.readUInt32() & 0xffffffffL;

        // Each group takes 12 bytes (three 32-bit fields), so a count that needs more bytes than
        // remain is rejected before the array is allocated.
        if (nGroups * 12 > reader.getLength() - reader.getPosition())
            throw new FontFormatException3("incorrect group count in cmap subtable");

        groups = new CmapGroup[(int) (nGroups & 0xffffffffL)];
        for (int i = 0; i < (nGroups & 0xffffffffL); i++) {
            groups[i] = new CmapGroup();
            groups[i].startCharCode = reader.readUInt32();
            groups[i].endCharCode = reader.readUInt32();
            groups[i].startGlyphId = reader.readUInt32();
        }

        super.load(reader);
    }

    @Override
    void serialize(byte[][] streams, long[] lengths) {
        MemoryStream str = new MemoryStream();
        try {
            FontDataWriter2 writer = new FontDataWriter2(str, true);
            try {
                writer.writeUShort(12); // format
                writer.writeUShort(0); // reserved
                // The length is only known once the groups are written, so zero is written here
                // and replaced below.
                writer.writeUInt32Unsigned(0); // length - will be written later
                writer.writeUInt32Unsigned(this.language);
                writer.writeUInt32Unsigned(this.groups.length);

                for (int i = 0; i < this.groups.length; i++) {
                    writer.writeUInt32Unsigned(this.groups[i].startCharCode);
                    writer.writeUInt32Unsigned(this.groups[i].endCharCode);
                    writer.writeUInt32Unsigned(this.groups[i].startGlyphId);
                }

                // The length is the 16-byte header plus 12 bytes per group, for example 40 for two
                // groups. It is rewritten at byte 4, right after the format and reserved fields.
                lengths[0] = str.getPosition();
                writer.setPosition(4);
                writer.writeUInt32Unsigned(lengths[0]);

            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }

            str.close();
            streams[0] = str.toArray();
        } finally {
            if (str != null) {
                str.dispose();
            }
        }
    }

    @Override
    public long lookup(long codepoint) {
        for (int i = 0; i < this.groups.length; i++) {
            // A code inside a group maps by its distance from the group start; for example, a
            // group from 0x41 to 0x5A starting at glyph 36 maps 0x43 to 38.
            if (codepoint >= (this.groups[i].startCharCode & 0xffffffffL) && codepoint <= (this.groups[i].endCharCode & 0xffffffffL)) {
                return (this.groups[i].startGlyphId & 0xffffffffL) + codepoint - (this.groups[i].startCharCode & 0xffffffffL);
            } else if (codepoint < (this.groups[i].endCharCode & 0xffffffffL) && codepoint < (this.groups[i].startCharCode & 0xffffffffL)) {
                break;
            }
        }
        return 0;
    }

    @Override
    public ArrayList<Long> getCodePoints() {
        ArrayList<Long> result = new ArrayList<Long>();
        for (int i = 0; i < this.groups.length; i++) {
            CmapGroup group = this.groups[i];

            long startCode = group.startCharCode;
            long endCode = group.endCharCode;

            // Both ends are inclusive, so a group from 10 to 12 adds 10, 11 and 12.
            for (long code = startCode; code <= endCode; code++) {
                result.add(code);
            }
        }

        return result;
    }

    /**
     * Builds the groups of consecutive character codes that map to consecutive glyph ids.
     *
     * @param subtable the subtable whose glyph map is grouped
     */
    private void buildGroups(CmapFormat4Subtable subtable) {
        this.language = 0;

        SortedList<Long, Long> map = subtable.getGlyphMap();

        List<CmapGroup> newgroup = new ArrayList<CmapGroup>();
        boolean flushGroup = true;
        CmapGroup currentGroup = new CmapGroup();
        for (long characterCode : map.getKeys()) {
            // A new group opens at the first code and after each closed group. It is added to the
            // list at once, and its end is filled in later.
            if (flushGroup) {
                flushGroup = false;
                currentGroup = new CmapGroup();
                currentGroup.startCharCode = characterCode;
                currentGroup.startGlyphId = map.get_Item(characterCode);
                newgroup.add(currentGroup);
            }

            // The group goes on while the next code maps to the next glyph id
            long nextGlyphId = currentGroup.startGlyphId + (characterCode - currentGroup.startCharCode) + 1;
            // For example, with 65 to 10, 66 to 11 and 67 to 20, the run breaks before 67, so the
            // groups are 65 to 66 and 67 to 67.
            if (!map.containsKey(characterCode + 1) || map.get_Item(characterCode + 1).longValue() != nextGlyphId) {
                currentGroup.endCharCode = characterCode;

                flushGroup = true;
            }
        }

        groups = newgroup.toArray(new CmapGroup[0]);
    }
}
