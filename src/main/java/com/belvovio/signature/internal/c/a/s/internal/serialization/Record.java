/*
 * Base for records framed by a 16-bit type code. read throws ProjectFormatException when the next
 * code differs from getTypeCode, and only then calls readBody. write emits the code before
 * writeBody, so subclasses handle only their bodies.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class Record extends VbaRecord {

    @Override
    void read(BinaryReader streamReader) {
        if ((streamReader.readUInt16() & 0xFFFF) != (getTypeCode() & 0xFFFF))
            throw new ProjectFormatException();

        readBody(streamReader);
    }

    @Override
    void write(BinaryWriter streamWriter) {
        streamWriter.write(getTypeCode() & 0xFFFF);
        writeBody(streamWriter);
    }

    protected abstract void readBody(BinaryReader streamReader);

    protected abstract void writeBody(BinaryWriter streamWriter);

    public abstract int getTypeCode();
}
