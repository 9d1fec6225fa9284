/*
 * Record with type code 28 holding a name and a value, each stored as a 32-bit length followed by
 * the string bytes, with a 16-bit marker between them. The name uses the record's code page and
 * the value uses CharEncoder2's encoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.buffer3.CharEncoder2;

class ExtendedStringRecord extends Record {
    private final int codePage;
    private long nameOffset;
    private String name;
    private long valueOffset;
    private String value;

    /**
     * Uses the one string as both the name and the value.
     */
    public ExtendedStringRecord(int codePage, String value) {
        this.codePage = codePage;
        name = value;
        this.value = value;
    }

    public ExtendedStringRecord(int encoding) {
        this.codePage = encoding;
    }

    @Override
    public int getTypeCode() {
        return 28;
    }

    @Override
    protected void readBody(BinaryReader reader) {
        nameOffset = reader.readUInt32();
        name = RecordReader.readString(reader, (int) nameOffset, codePage);
        // Any marker other than 72 aborts the read, and writeBody emits 72 in the same place.
        if ((reader.readUInt16() & 0xffff) != 72) {
            throw new ProjectFormatException();
        }
        valueOffset = reader.readUInt32();
        value = RecordReader.readString(reader, (int) valueOffset, CharEncoder2.getEncoding());
    }

    @Override
    protected void writeBody(BinaryWriter writer) {
        RecordWriter.writeString(writer, name, codePage);
        writer.write(72);
        RecordWriter.writeString(writer, value, CharEncoder2.getEncoding());
    }
}
