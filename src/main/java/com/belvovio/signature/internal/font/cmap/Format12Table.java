/*
 * Maps ranges of codes to consecutive glyph ids. read skips two 32-bit fields, then reads a group
 * count limited to the 12-byte groups left in the stream, and fills one SegmentGroup per group.
 * getGlyph scans the groups in order. For the first group that contains the char, it returns
 * startGlyph plus the char's distance from startCode, and 0 otherwise.
 */
package com.belvovio.signature.internal.font.cmap;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;

@SuppressWarnings("unused")
public class Format12Table extends CmapSubtable {
    public Format12Table(int platformId, int encodingId, CmapTable source) {
        super(platformId, encodingId, source);
    }

    @Override
    public void read(BinaryReader reader) {
        reader.readUInt32();
        reader.readUInt32();
        long groupCount = reader.readUInt32();
        // Each group is three 32-bit values, hence the 12; for example 30 bytes left allows 2
        // groups.
        long available = Math.max((reader.getLength() - reader.getPosition()) / 12, 0);
        if ((groupCount & 4294967295L) > available)
            groupCount = available;
        groups = new SegmentGroup[(int) groupCount];
        for (int i = 0; i < (groupCount & 4294967295L); i++) {
            groups[i] = new SegmentGroup();
            groups[i].startCode = reader.readUInt32();
            groups[i].endCode = reader.readUInt32();
            groups[i].startGlyph = reader.readUInt32();
        }
        super.read(reader);
    }

    @Override
    public int getGlyph(char ch) {
        // Example: a group 0x41..0x5A starting at glyph 10 maps 'C' (0x43) to 10 + 0x43 - 0x41 =
        // 12.
        for (int i = 0; i < groups.length; i++)
            if (ch >= (groups[i].startCode & 4294967295L)
                    && ch <= (groups[i].endCode & 4294967295L))
                return (int) ((groups[i].startGlyph & 4294967295L) + ch
                        & 4294967295L)
                        - (int) (groups[i].startCode & 4294967295L);
            else if (ch < (groups[i].endCode & 4294967295L)
                    && ch < (groups[i].startCode & 4294967295L))
                break;
        return 0;
    }

    private SegmentGroup[] groups;

    private static class SegmentGroup {
        public long startCode;
        public long endCode;
        public long startGlyph;

        public SegmentGroup() {
        }
    }

}
