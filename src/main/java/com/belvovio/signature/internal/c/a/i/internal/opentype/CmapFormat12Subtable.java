/*
 * Parses a cmap subtable made of consecutive code-to-glyph groups and resolves character codes
 * against it. load must run before getGlyph, since it fills groups (plus a raw 8192-byte flags
 * block) from the reader and then lets the superclass continue.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import java.util.ArrayList;

public class CmapFormat12Subtable extends CmapSubtable2 {
    private Group2[] groups;
    private byte[] flags;

	CmapFormat12Subtable(CmapTable2 ctable) {
		super(3, 1, ctable);
	}

	CmapFormat12Subtable(int psid, int pesid, CmapTable2 ctable) {
		super(psid, pesid, ctable);
	}

    @Override
    void load(FontDataReader reader) {
        // The two 32-bit words before the flags block are read and discarded so the reader lands
        // on the flags.
        reader.readUInt32();
        reader.readUInt32();
        this.flags = new byte[8192];
        for (int i = 0; i < this.flags.length; i++) {
            this.flags[i] = (byte) reader.readRawByte();
        }
        // The mask treats the group count as unsigned, so a count at or above 2^31 still drives
        // the loop as a positive number.
        long num = reader.readUInt32() & 0xFFFFFFFFL;
        ArrayList<Group2> groupList = new ArrayList<Group2>();
        for (long i = 0; i < (num & 0xFFFFFFFFL); i++) {
            Group2 group = new Group2();
            group.startCode = reader.readUInt32();
            group.endCode = reader.readUInt32();
            group.startGlyph = reader.readUInt32();
            groupList.add(group);
        }
        this.groups = groupList.toArray(new Group2[0]);
        super.load(reader);
    }

    @Override
	public long getGlyph(long c) {
        for (int i = 0; i < this.groups.length; i++)
		{
            if (c >= (groups[i].startCode & 0xFFFFFFFFL) && c <= (groups[i].endCode & 0xFFFFFFFFL))
			{
                // Codes in a group map consecutively: with startCode 0x41 and startGlyph 10, code
                // 0x43 yields 10 + 0x43 - 0x41 = 12.
                return (groups[i].startGlyph & 0xFFFFFFFFL) + c - (groups[i].startCode & 0xFFFFFFFFL);
			}
            // Once c lies below a group's start, the scan stops and returns 0. This relies on
            // groups being stored in ascending code order.
            if (c < (groups[i].endCode & 0xFFFFFFFFL) && c < (groups[i].startCode & 0xFFFFFFFFL))
			{
				break;
			}
		}
		return 0;
	}

    private static class Group2 {
        public long startCode;
        public long endCode;
        public long startGlyph;
    }
}
