/*
 * Record with type code 44 that reads a 32-bit value and a 16-bit value, and on write emits the
 * fixed values 2 and 65535 instead of the fields it read.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class CookieRecord extends Record {

    private long cookie;
    private int flags;

    @Override
    public int getTypeCode() {
        return 44;
    }

    @Override
    protected void readBody(BinaryReader reader) {
        cookie = reader.readUInt32();
        flags = reader.readUInt16();
    }

    @Override
    protected void writeBody(BinaryWriter writer) {
        writer.write(2L);
        writer.write(65535);
    }
}
