/*
 * Record with type code 6 carrying a name and a value. Each is read as a 32-bit byte count
 * followed by that many bytes, decoded by StringDecoder with the index given at construction, and
 * the two are separated by a 16-bit marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class NameValueRecord extends Record {
    private final int index;
    private long nameOffset;
    private String name;
    private long valueOffset;
    private String value;

    /**
     * The index is passed as the encoding argument to both StringDecoder and RecordWriter.
     */
    public NameValueRecord(int index) {
        this.index = index;
    }

    @Override
    public int getTypeCode() {
        return 6;
    }

    @Override
    protected void readBody(BinaryReader reader) {
        nameOffset = reader.readUInt32();
        name = StringDecoder.decode(reader.readBytes((int) nameOffset), index);
        // Only the marker 61 is accepted, and writeBody writes 61 between the two strings.
        if ((reader.readUInt16() & 0xffff) != 61) {
            throw new ProjectFormatException();
        }
        valueOffset = reader.readUInt32();
        value = StringDecoder.decode(reader.readBytes((int) valueOffset), index);
    }

    @Override
    protected void writeBody(BinaryWriter writer) {
        RecordWriter.writeString(writer, name, index);
        writer.write(61);
        RecordWriter.writeString(writer, value, index);
    }

    public final void setName(String value) {
        name = value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
