/*
 * Writes a byte range as one named entry through a BinaryWriter. The constructors fix the bytes,
 * offset and length. writeTo passes them, with the part's name, to writeEntry, which creates the
 * entry, stamps it with the current time, writes the range and flushes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.StreamUtils;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.shapes4.runtime.system.io.BinaryStream;

class ByteSegmentWriter extends PackagePart {
    private byte[] data;
    private int offset;
    private int length;

    ByteSegmentWriter(BinaryStream stream) {
        // The whole stream is read into memory up front, and offset keeps its default of zero.
        this.data = StreamUtils.readAllBytes(stream, false);
        this.length = this.data.length;
    }

    ByteSegmentWriter(byte[] data) {
        this.data = data;
        this.offset = 0;
        // A null array is recorded with length zero rather than failing at construction.
        this.length = data == null ? 0 : data.length;
    }

    @Override
    void writeTo(BinaryWriter writer) throws Exception {
        writeEntry(writer, this.name, this.data, this.offset, this.length);
    }

    static void writeEntry(BinaryWriter writer, String entryName, byte[] bytes, int offset, int count) throws Exception {
        writer.createEntry(entryName).setLastModified(DateTime.getNow());
        writer.write(bytes, offset, count);
        writer.flush();
    }
}
