/*
 * Reads and writes a record of type 0x0004 holding a name. The body is a 32-bit length and that
 * many bytes, decoded with the record's code page through StringDecoder.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 * Name record
 */
public class NameRecord2 extends Record {

    private final int codePage;
    private long length;
    private String value;

    @Override
    public int getTypeCode() {
        return 0x0004;
    }

    public NameRecord2(int codePage) {
        this.codePage = codePage;
    }

    @Override
    protected void readBody(BinaryReader streamReader) {
        length = streamReader.readUInt32();
        // StringDecoder strips '\0' characters from the decoded text, so padding bytes do not end
        // up in value.
        value = StringDecoder.decode(readBlock(streamReader, length), codePage);
    }

    /**
     * Lengths above Integer.MAX_VALUE throw. If the reader returns no bytes, reading stops early
     * and the array is shorter than length.
     */
    private static byte[] readBlock(BinaryReader reader, long length) {
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new ProjectFormatException();
        MemoryStream2 buffer = new MemoryStream2();
        try {
            long remaining = length;
            while (remaining > 0) {
                byte[] chunk = reader.readBytes((int) Math.min(remaining, 4096L));
                if (chunk == null || chunk.length == 0)
                    break;
                buffer.write(chunk, 0, chunk.length);
                remaining -= chunk.length;
            }
            return buffer.toArray();
        } finally {
            buffer.dispose();
        }
    }

    @Override
    protected void writeBody(BinaryWriter streamWriter) {
        // The length prefix is derived from value when writing, and the length read earlier is not
        // used. A name changed through setValue is therefore written with its own length.
        RecordWriter.writePrefixedStringWithCodePage(streamWriter, value, codePage);
    }

    /**
     * Gets the name
     *
     * @return name
     */
    public final String getValue() {
        return value;
    }

    /**
     * Sets the name
     *
     * @param value name
     */
    public final void setValue(String value) {
        this.value = value;
    }
}
