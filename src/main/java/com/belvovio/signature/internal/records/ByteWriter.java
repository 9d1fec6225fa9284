/*
 * Forwards single bytes to the shared RecordBase client in three encodings: as a boolean, widened
 * to an unsigned short, or as a raw byte.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class ByteWriter extends PrimitiveWriter {
    public ByteWriter(RecordBase stream) {
        super(stream);
    }

    @Override
    public void writeFlagByte(boolean flag, byte value) {
        // The mask keeps (byte)0x80 at 128 rather than -128, so every nonzero byte yields true;
        // the flag argument is not written.
        getClient().writeBool((int)(value & 0xFF) > 0);
    }

    @Override
    public void writeInt(byte byteValue) {
        getClient().writeUShort((short)(byteValue & 0xFF));
    }

    @Override
    public void writeSignedByte(byte value) {
        getClient().writeByte(value);
    }
}
