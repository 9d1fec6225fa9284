/*
 * Holds an escape record as a 16-bit escape code plus a length-prefixed byte array. read parses
 * the code and length, checks the length against the remaining buffer and copies the data. writeTo
 * emits the same layout, and getBodySize reports its aligned size. The getters return the stored
 * code and the data array itself.
 */
package com.belvovio.signature.internal.wmf.escape;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.io.IOException;

public final class EscapeRecord extends Record
{
    short escapeCode;
    byte[] data;

    @Override
    public void read(byte[] buffer, int position, int length) throws RenderException, IOException {
        escapeCode = ByteUtils.readShort(buffer, position);
        position += 2;

        int dataLength = ByteUtils.readUShort(buffer, position);
        position += 2;

        // Rejects a length that would run past the buffer. For example, a 10-byte buffer with data
        // starting at offset 6 allows at most 4 bytes, so a length of 5 throws.
        if (position < 0 || position > buffer.length || dataLength > buffer.length - position)
            throw new RenderException("META_ESCAPE record data exceeds the available bytes.");

        data = new byte[dataLength];
        for (int i = 0; i < data.length; position++, i++)
            data[i] = buffer[position];
    }

    @Override
    public int getType() {return 1574;}

    @Override
    public int getBodySize() {
        // Size of Meta Escape Header plus size of the data
        return ByteUtils.align2(4 + data.length);
    }

    @Override
    public int writeTo(byte[] buffer, int position) {
        ByteUtils.writeShort(buffer, position, escapeCode);
        position += 2;

        // The length is written as a short, mirroring the unsigned 16-bit length taken by read.
        ByteUtils.writeShort(buffer, position, (short) data.length);
        position += 2;

        System.arraycopy(data, 0, buffer, position, data.length);
        position += data.length;

        position = ByteUtils.align2(position);
        return position;
    }

    public short getEscapeCode() {
        return escapeCode;
    }

    public byte[] getData() {
        return data;
    }
}
