/*
 * Reads and writes a record of type 0x0033. Its body is a 32-bit length followed by that many raw
 * bytes, and the base Record checks and writes the type code.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;

class BlobRecord extends Record {

    private long length;
    private byte[] data;

    @Override
    public int getTypeCode() {
        return 0x0033;
    }

    @Override
    protected void readBody(BinaryReader streamReader) {
        length = streamReader.readUInt32();
        data = readBlock(streamReader, length);
    }

    /**
     * Rejects lengths above Integer.MAX_VALUE, then reads in pieces of at most 4096 bytes. If the
     * reader returns null or an empty array, reading stops, so the returned array can be shorter
     * than length.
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
        // The length is written back as it was read, masked to 32 bits; it is not recomputed from
        // data.
        streamWriter.write(length & 0xFFFFFFFFL);
        streamWriter.write(data);
    }
}
