/*
 * Handles a two-byte field: the first byte is skipped on read and written as zero, and the second
 * packs a 6-bit value with two flags in bits 6 and 7.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class PropFlags extends AbstractMlVisitor {

    private boolean firstFlag;
    private boolean secondFlag;
    private byte value;

    public PropFlags() {
        this.firstFlag = false;
        this.secondFlag = false;
    }

    @Override
    protected void read(BinaryReader reader) {
        reader.readByte(); // skipped
        byte flags = reader.readByte();
        // Example: a second byte of 0xC5 gives value 5 with both flags set.
        this.value = (byte) ((flags & 0xFF) & 63);
        this.firstFlag = ((((flags & 0xFF) >> 6) & 0x1) == 1);
        this.secondFlag = ((((flags & 0xFF) >> 7) & 0x1) == 1);
    }

    @Override
    protected void write(BinaryWriter2 writer2) {
        writer2.write(((byte) 0));
        // value is not masked here, so it must stay within 0 to 63 or it spills into the flag
        // bits.
        writer2.write(((byte) ((this.value & 0xFF) | (this.firstFlag ? 1 << 6 : 0) | (this.secondFlag ? 1 << 7 : 0))));
    }

}
