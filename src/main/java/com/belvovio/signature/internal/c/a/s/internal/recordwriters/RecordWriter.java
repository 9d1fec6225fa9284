package com.belvovio.signature.internal.c.a.s.internal.recordwriters;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

/**
 * Writes the specified record to the stream.
 */
public abstract class RecordWriter {
    /**
     * Writes only the record header to the stream (including all common fields).
     * @param record The record to write.
     * @param stream The stream to write.
     */
    public static void writeHeader(RecordBase3 record, Stream2 stream) {
        BinaryWriter writer = new BinaryWriter(stream);
        // The mask keeps only the low 16 bits, so a negative type value such as -1 is written as
        // 0xFFFF.
        writer.writeShort(record.getType() & 65535);
        // This field order is the header layout: type and flags as shorts, then size and data size
        // as ints. Body writers continue right after it.
        writer.writeShort(record.getFlags());
        writer.writeInt(record.getSize());
        writer.writeInt(record.getDataSize());
    }

    /**
     * When implemented in a derived class, writes only the body of the record.
     * @param record The record to write.
     * @param stream The stream to write.
     */
    public abstract void writeBody(RecordBase3 record, Stream2 stream);
}
