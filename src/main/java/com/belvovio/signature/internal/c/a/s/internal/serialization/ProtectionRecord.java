/*
 * Record of type 0x0013 with a 32-bit field and a 16-bit field. Both are read, but writeBody
 * always emits the constants 2 and 0xFFFF instead of the stored values.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProtectionRecord extends Record {

    private long reserved;
    private int flags;

    @Override
    public int getTypeCode() {
        return 0x0013;
    }

    @Override
    protected void readBody(BinaryReader streamReader) {
        reserved = streamReader.readUInt32();
        flags = streamReader.readUInt16();
    }

    @Override
    protected void writeBody(BinaryWriter streamWriter) {
        streamWriter.write((long) 0x00000002);
        streamWriter.write((int) 0xFFFF);
    }
}
