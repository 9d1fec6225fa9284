/*
 * Record with type code 25 holding one string. It is read as a 32-bit byte count plus bytes
 * decoded with the encoding passed to the constructor, and written back through RecordWriter with
 * that same encoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectConstantsRecord extends Record {
    private final int encoding;
    private long nameOffset;
    private String name;

    public ProjectConstantsRecord(int encoding) {
        this.encoding = encoding;
    }

    @Override
    public int getTypeCode() {
        return 25;
    }

    @Override
    protected void readBody(BinaryReader reader) {
        nameOffset = reader.readUInt32();
        name = StringDecoder.decode(reader.readBytes((int) nameOffset), encoding);
    }

    @Override
    protected void writeBody(BinaryWriter writer) {
        RecordWriter.writeString(writer, name, encoding);
    }

    /**
     * Sets the string that the next writeBody emits.
     */
    public final void setName(String name) {
        this.name = name;
    }
}
