/*
 * A chunk body holding only its 4-byte type, so ChunkWriter writes a length of 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;

public class EndChunk extends ChunkWriter {
    @Override
    protected byte[] getData() {
        byte[] data = new byte[4];
        BigEndianConverter.writeUInt32(0x49454E44, data, 0);
        return data;
    }
}
