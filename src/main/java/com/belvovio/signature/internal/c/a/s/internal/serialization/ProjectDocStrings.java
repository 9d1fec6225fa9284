/*
 * Type-5 record holding two strings: a name decoded with the project code page and a description
 * decoded as Unicode, separated by a 16-bit marker that must be 0x40. Each string follows a 32-bit
 * length, which checkedLength bounds against the bytes left in the stream before the string is
 * read.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectDocStrings extends Record {
    private final int codePage;
    private long nameOffset;
    private String name;
    private long descriptionOffset;
    private String description;

    public ProjectDocStrings(int codePage) {
        this.codePage = codePage;
    }

    @Override
    public int getTypeCode() {
        return 5;
    }

    @Override
    protected void readData(BinaryReader reader) {
        this.nameOffset = reader.readUInt32();
        // The stored length is validated first, so a length larger than the remaining stream fails
        // here with ProjectFormatException rather than inside readBytes.
        this.name = StringDecoder.decode(reader.readBytes(checkedLength(reader, this.nameOffset)), this.codePage);
        int typeHdr = reader.readUInt16();
        if ((typeHdr & 0xFFFF) != 0x40) {
            throw new ProjectFormatException();
        }
        this.descriptionOffset = reader.readUInt32();
        this.description = RecordReader.readStringWithEncoding(reader, checkedLength(reader, this.descriptionOffset), CharEncoder2.getUnicode());
    }

    /**
     * Rejects negative lengths, lengths beyond the bytes left and lengths past Integer.MAX_VALUE.
     * For example, with a 100-byte stream at position 90, a length of 11 throws while 10 is
     * returned as 10.
     */
    private static int checkedLength(BinaryReader reader, long length) {
        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
        if (length < 0 || length > remaining || length > Integer.MAX_VALUE) {
            throw new ProjectFormatException();
        }
        return (int) length;
    }

    @Override
    protected void writeData(BinaryWriter writer) {
        // The prefixed-string helpers emit each length themselves, so the offset fields kept by
        // readData are not written back.
        RecordWriter.writePrefixedStringWithCodePage(writer, this.name, this.codePage);
        writer.writeUInt16(0x40);
        RecordWriter.writePrefixedString(writer, this.description, CharEncoder2.getUnicode());
    }

    /**
     * Sets the name.
     *
     * @param value The value.
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Sets the description.
     *
     * @param value The value.
     */
    public final void setDescription(String value) {
        description = value;
    }

}
