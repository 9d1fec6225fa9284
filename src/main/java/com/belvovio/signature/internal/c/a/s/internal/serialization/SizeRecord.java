/*
 * Record of type 0x0007 that reads two 32-bit values. Writing emits the constant 4 followed by
 * highSize, so lowSize is not written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class SizeRecord extends Record {

    private long lowSize;
    private long highSize;

    @Override
    public int getTypeCode() {
        return 0x0007;
    }

    @Override
    protected void readBody(BinaryReader streamReader) {
        lowSize = streamReader.readUInt32();
        highSize = streamReader.readUInt32();
    }

    @Override
    protected void writeBody(BinaryWriter streamWriter) {
        streamWriter.write((long) 0x00000004);
        streamWriter.write(highSize & 0xFFFFFFFFL);
    }
}
