/*
 * Stores a type-1039 record body as raw bytes and converts it to and from a string through the
 * shared CompactFormatter. Reading copies the body bytes given by the header length, and writing
 * emits them unchanged, so getSize equals the byte count.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import java.io.ByteArrayOutputStream;

public class CStringRecord extends Record {
    private byte[] data;

    public CStringRecord() {
        getHeader().setRecordType(1039);
    }

    @Override
    protected void readFields(BinaryReader reader) {
        this.data = readData(reader, getHeader().getLength());
    }

    /**
     * Reads in chunks of at most 8192 bytes, so a large declared length is not allocated all at
     * once; for example, a length of 10000 reads 8192 bytes and then 1808. A short chunk ends the
     * loop early, leaving the result shorter than length. A negative length throws
     * PptReadException, and a length of 0 returns an empty array.
     */
    private static byte[] readData(BinaryReader reader, long length) {
        if (length < 0) {
            throw new PptReadException("Invalid record length.");
        }
        final int chunkSize = 8192;
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(length, chunkSize));
        long remaining = length;
        while (remaining > 0) {
            int requested = (int) Math.min(remaining, chunkSize);
            byte[] chunk = reader.readBytes(requested);
            out.write(chunk, 0, chunk.length);
            if (chunk.length < requested) {
                break;
            }
            remaining -= chunk.length;
        }
        return out.toByteArray();
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        // A record that was never read and never given text writes no body, which matches getSize
        // returning 0.
        if (this.data != null) {
            writer.writeBytes(this.data);
        }
    }

    @Override
    public int getSize() {
        return this.data == null ? 0 : this.data.length;
    }

    public final String getText() {
        return CompactFormatter.getInstance().decode(this.data);
    }

    public final void setText(String value) {
        this.data = CompactFormatter.getInstance().encode(value);
    }
}
