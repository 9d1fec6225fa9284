/*
 * Splits one 16-bit word into three fields: the low 12 bits as flag bits, bits 12 to 14 as a 3-bit
 * mode, and bit 15 as a single reserved bit. Write rebuilds the word from those fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectFlagsRecord extends VbaRecord {
    private long flagBits;
    private byte mode;
    private byte reserved;

    @Override
    void read(BinaryReader reader) {
        int bits = reader.readUInt16();
        // Example: 0xB123 gives flag bits 0x123, mode 3 and reserved 1.
        this.flagBits = (bits & 0xFFFF) & 0xFFF & 0xFFFFFFFFL;
        this.mode = (byte) (((bits & 0xFFFF) >> 12) & 0x07);
        this.reserved = (byte) (((bits & 0xFFFF) >> 15) & 0x01);
    }

    @Override
    void write(BinaryWriter writer) {
        int bits = 0;
        bits += (int) (this.flagBits & 0xFFFF) & 0xFFFF;
        // Each part is shifted into place and the sum truncated to 16 bits, so flag bits 0x123,
        // mode 3 and reserved 1 rebuild 0xB123.
        bits = bits + ((this.mode & 0xFF) << 12 & 0xFFFF) & 0xFFFF;
        bits = bits + ((this.reserved & 0xFF) << 15 & 0xFFFF) & 0xFFFF;
        writer.writeUInt16(bits);
    }

    public final long getFlagBits() {
        return flagBits;
    }

    public final void setFlagBits(long value) {
        flagBits = value;
    }

    public final void setMode(byte value) {
        mode = value;
    }

    public final byte getReserved() {
        return reserved;
    }

    public final void setReserved(byte value) {
        reserved = value;
    }

}
