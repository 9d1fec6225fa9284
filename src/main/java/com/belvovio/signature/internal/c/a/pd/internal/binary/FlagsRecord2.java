/*
 * Reads and writes a four-byte record: a 16-bit word whose low four bits are separate flags and
 * whose upper twelve bits form a level, then two reserved bytes; write packs the fields back in
 * the same layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FlagsRecord2 extends AbstractMlVisitor {
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagFour;
    private int level;

    public boolean isFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean value) {
        this.flagOne = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        int flags = reader.readUInt16();

        this.flagOne = ((flags & 0xFFFF) & 0x01) == 0x01;
        this.flagTwo = ((flags & 0xFFFF) & 0x02) == 0x02;
        this.flagThree = ((flags & 0xFFFF) & 0x04) == 0x04;
        this.flagFour = ((flags & 0xFFFF) & 0x08) == 0x08;

        // Example: a word of 0x0035 sets flagOne and flagThree true, sets flagTwo and flagFour
        // false, and gives level 0x35 >> 4 = 3.
        this.level = (flags & 0xFFFF) >> 0x04;

        // reserved
        reader.skip(2);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // With level 3 and those flags this writes 0x30 | 0x01 | 0x04 = 0x0035, which round-trips
        // the example above.
        writer.writeUInt16((level & 0xFFFF) << 0x04 | (flagOne ? 0x01 : 0x00) | (flagTwo ? 0x02 : 0x00) | (flagThree ? 0x04 : 0x00) | (flagFour ? 0x08 : 0x00));
        writer.writeUInt16(0);
    }
}
