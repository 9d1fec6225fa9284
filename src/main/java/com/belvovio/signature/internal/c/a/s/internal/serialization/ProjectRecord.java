/*
 * Parses and writes a fixed sequence of fields framed by type codes, using its own read and write
 * instead of Record's single-code scheme. The order is: an optional 0x0033 blob; a required 0x002F
 * code with an offset and a name; two zero fields; an optional 0x0016 reference record; a required
 * 0x0030 code with an offset and a second name; two ignored fields; a 16-byte identifier; and a
 * 32-bit checksum. write emits the same order, so both methods must change together for the output
 * to parse again.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

public class ProjectRecord extends VbaRecord {

    private final int codePage;
    private BlobRecord headerRecord;
    private int tag;
    private long startOffset;
    private String name;
    private long nameLength;
    private ProjectReferenceRecord extraRecord;
    private long secondOffset;
    private long secondNameLength;
    private String secondName;
    private ClassType guid = new ClassType();
    private long checksum;

    ProjectRecord(int codePage) {
        this.codePage = codePage;
    }

    @Override
    void read(BinaryReader streamReader) {
        // Optional records are detected by peeking at the next 16-bit code without consuming it,
        // so the nested record's own read can check it.
        if ((RecordReader.peekUInt16(streamReader) & 0xFFFF) == 0x0033) {
            headerRecord = new BlobRecord();
            headerRecord.read(streamReader);
        }
        tag = streamReader.readUInt16();
        if ((tag & 0xFFFF) != 0x002F)
            throw new ProjectFormatException();

        startOffset = streamReader.readUInt32();
        nameLength = streamReader.readUInt32();
        // The name bytes come from the 32-bit length just read, and StringDecoder strips '\0'
        // characters from the text.
        name = StringDecoder.decode(readBlock(streamReader, nameLength), codePage);
        // A nonzero value in either of these two fields makes the record invalid.
        if ((streamReader.readUInt32() & 0xFFFFFFFFL) != 0L)
            throw new ProjectFormatException();

        if ((streamReader.readUInt16() & 0xFFFF) != 0)
            throw new ProjectFormatException();

        if ((RecordReader.peekUInt16(streamReader) & 0xFFFF) == 0x0016) {
            extraRecord = new ProjectReferenceRecord(codePage);
            extraRecord.read(streamReader);
        }
        if ((streamReader.readUInt16() & 0xFFFF) != 0x0030)
            throw new ProjectFormatException();

        secondOffset = streamReader.readUInt32();
        secondNameLength = streamReader.readUInt32();
        secondName = StringDecoder.decode(readBlock(streamReader, secondNameLength), codePage);
        // These two values are read and discarded; write emits zeros in their place.
        streamReader.readUInt32();
        streamReader.readUInt16();
        byte[] guidBytes = streamReader.readBytes(16);
        guid = new ClassType(guidBytes);
        checksum = streamReader.readUInt32();
    }

    /**
     * Lengths above Integer.MAX_VALUE throw. If the reader returns no bytes, reading stops early
     * with fewer bytes than requested.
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
    void write(BinaryWriter streamWriter) {
        if (headerRecord != null) {
            headerRecord.write(streamWriter);
        }
        streamWriter.write(0x002F);
        streamWriter.write(startOffset & 0xFFFFFFFFL);
        // Writes the name with a length prefix computed from the string, not from the stored
        // nameLength.
        RecordWriter.writePrefixedStringWithCodePage(streamWriter, name, codePage);
        // Zeros for the 32-bit and 16-bit fields that read requires to be zero.
        streamWriter.write(0L);
        streamWriter.write((int) 0);
        if (extraRecord != null) {
            extraRecord.write(streamWriter);
        }
        streamWriter.write(0x0030);
        streamWriter.write(secondOffset & 0xFFFFFFFFL);
        RecordWriter.writePrefixedStringWithCodePage(streamWriter, secondName, codePage);
        streamWriter.write(0L);
        streamWriter.write((int) 0);
        streamWriter.write(guid.toByteArray());
        streamWriter.write(checksum & 0xFFFFFFFFL);
    }
}
