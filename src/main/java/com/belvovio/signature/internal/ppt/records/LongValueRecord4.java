/*
 * Four-byte record of type 4051 holding one unsigned 32-bit value.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class LongValueRecord4 extends Record {

    private long value;

    public LongValueRecord4() {
        getHeader().setType(4051);
    }

    @Override
    protected void read(BinaryReader reader) {
        this.value = reader.readUInt32();
    }

    @Override
    public void write(BinaryWriter writer) {
        // Only the low 32 bits are written, so a value set above 4294967295 is truncated on write.
        writer.writeUInt32(this.value & 0xFFFFFFFFL);
    }

    @Override
    public int size() {
        return 4;
    }

    public final long getValue() {
        return this.value;
    }

    public final void setValue(long value) {
        this.value = value;
    }
}
