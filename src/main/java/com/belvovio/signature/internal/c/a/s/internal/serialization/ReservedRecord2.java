/*
 * A record whose 16-bit id, read by the record itself, must be 33 or 34 and serves as its type
 * code; its body is one 32-bit zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ReservedRecord2 extends Record {
    private int recordId;

    @Override
    public int getTypeCode() {
        return this.recordId;
    }

    public final boolean isFlagSet() {
        return ((this.recordId & 0xFFFF) == 33);
    }

    public final void setFlag(boolean value) {
        this.recordId = 33;
    }

    /**
     * Overrides the base read so the id comes from the stream before the body is checked.
     */
    @Override
    void read(BinaryReader reader) {
        this.recordId = reader.readUInt16();
        if ((this.recordId & 0xFFFF) != 33 && (this.recordId & 0xFFFF) != 34)
            throw new ProjectFormatException(); 
        read40(reader);
    }

    @Override
    protected void read40(BinaryReader reader) {
        // A nonzero body is rejected.
        if ((reader.readUInt32() & 0xFFFFFFFFL) != 0L)
            throw new ProjectFormatException(); 
    }

    @Override
    protected void write40(BinaryWriter writer) {
        writer.writeUInt32(0L);
    }
}
