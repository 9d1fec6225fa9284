/*
 * Reads and writes a record body: a code-page name with a 32-bit length prefix, then optionally
 * the 16-bit marker 62 and a length-prefixed value in the default char encoder. Writing always
 * includes the marker and the value.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ProjectReferenceRecord extends Record {
    private final int codePage;
    private long nameLength;
    private java.lang.String name;
    private long valueLength;
    private java.lang.String value;

    /**
     * The name doubles as the value, so a new record writes the same text twice.
     */
    ProjectReferenceRecord(int codePage, java.lang.String name) {
        this.codePage = codePage;
        this.name = name;
        this.value = name;
    }

    ProjectReferenceRecord(int codePage) {
        this.codePage = codePage;
    }

    @Override
    public int getTypeCode() {
        return 22;
    }

    @Override
    protected void read40(BinaryReader reader) {
        this.nameLength = reader.readUInt32();
        this.name = StringDecoder.decode(reader.readBytes((int)this.nameLength), this.codePage);
        // the Unicode variant of the value is optional
        if ((RecordReader.peekUInt16(reader) & 0xFFFF) == 62) {
            // This read discards the marker that peekUInt16 left in the stream.
            reader.readUInt16();
            this.valueLength = reader.readUInt32();
            this.value = RecordReader.readStringWithEncoding(reader, (int)this.valueLength, CharEncoder2.getDefaultCharEncoder());
        } else {
            // Without the marker, the value is rebuilt from the name through the default encoding,
            // and the value length is that byte count.
            byte[] strData = Encoding2.getDefaultEncoding().getBytes(this.name);
            this.valueLength = (strData.length & 0xFFFFFFFFL);
            this.value = Encoding2.getDefaultEncoding().getString(strData);
        }
    }

    @Override
    protected void write40(BinaryWriter writer) {
        RecordWriter.writePrefixedStringWithCodePage(writer, this.name, this.codePage);
        writer.writeUInt16(62);
        RecordWriter.writePrefixedString(writer, this.value, CharEncoder2.getDefaultCharEncoder());
    }

    public final java.lang.String getName() {
        return this.name;
    }
}
