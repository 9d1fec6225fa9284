/*
 * Record with type code 71 holding one string, read as a 32-bit length followed by text in
 * CharEncoder's encoding and written back the same way.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.text.CharEncoder;

class ProjectLinkRecord extends Record {
    private final int encoding;
    private long nameOffset;
    private String name;

    public ProjectLinkRecord(int encoding) {
        this.encoding = encoding;
    }

    @Override
    public int getTypeCode() {
        return 71;
    }

    @Override
    protected void readBody(BinaryReader reader) {
        nameOffset = reader.readUInt32();
        // Both directions use CharEncoder.getEncoding(), not the encoding passed to the
        // constructor.
        name = RecordReader.readString(reader, (int) nameOffset, CharEncoder.getEncoding());
    }

    @Override
    protected void writeBody(BinaryWriter writer) {
        RecordWriter.writeString(writer, name, CharEncoder.getEncoding());
    }

    /**
     * Sets the string that is written next.
     */
    public final void setName(String value) {
        name = value;
    }
}
