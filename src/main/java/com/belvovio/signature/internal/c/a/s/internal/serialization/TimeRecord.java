/*
 * Record of type 0x0008 that reads a 32-bit length and a reserved field. Writing always emits 4
 * and 0, whatever was read.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class TimeRecord extends Record {

    private long length;
    private long reserved;

    @Override
    public int getTypeCode() {
        return 0x0008;
    }

    @Override
    protected void readBody(BinaryReader streamReader) {
        length = streamReader.readUInt32();
        reserved = streamReader.readUInt32();
        // A nonzero reserved value throws ProjectFormatException, so only zero passes.
        if ((reserved & 0xFFFFFFFFL) != 0L)
            throw new ProjectFormatException();
    }

    @Override
    protected void writeBody(BinaryWriter streamWriter) {
        streamWriter.write((long) 0x00000004);
        streamWriter.write((long) 0);
    }
}
