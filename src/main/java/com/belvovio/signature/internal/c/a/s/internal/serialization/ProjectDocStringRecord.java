/*
 * Reads and writes a record body with three parts: a code-page name with a 32-bit length prefix,
 * the 16-bit marker 60, then a length-prefixed value in the default encoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectDocStringRecord extends Record {
    private final int codePage;

    private long nameLength;

    private java.lang.String name;

    private long valueLength;

    private java.lang.String value;

    public ProjectDocStringRecord(int codePage) {
        this.codePage = codePage;
    }

    @Override
    public int getTypeCode() {
        return 12;
    }

    @Override
    protected void read40(BinaryReader reader) {
        this.nameLength = reader.readUInt32();
        // the name may hold at most 1015 bytes
        if ((this.nameLength & 0xFFFFFFFFL) > 1015L)
            throw new ProjectFormatException(); 
        this.name = StringDecoder.decode(reader.readBytes((int)this.nameLength), this.codePage);
        // Any value other than 60 between the two strings stops the read with
        // ProjectFormatException.
        if ((reader.readUInt16() & 0xFFFF) != 60)
            throw new ProjectFormatException(); 
        this.valueLength = reader.readUInt32();
        // Unlike the name, the value is decoded with the default encoding, not the project code
        // page.
        this.value = RecordReader.readStringWithEncoding(reader, (int)this.valueLength, Encoding2.getDefaultEncoding());
    }

    @Override
    protected void write40(BinaryWriter writer) {
        // This check uses the length kept from read40, while the prefix written below is
        // recomputed from the encoded name.
        if ((this.nameLength & 0xFFFFFFFFL) > 1015L)
            throw new ProjectFormatException(); 
        RecordWriter.writePrefixedStringWithCodePage(writer, this.name, this.codePage);
        writer.writeUInt16(60);
        RecordWriter.writePrefixedString(writer, this.value, CharEncoder2.getDefaultCharEncoder());
    }
}
