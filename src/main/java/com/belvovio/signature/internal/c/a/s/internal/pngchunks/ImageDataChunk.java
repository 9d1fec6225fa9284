/*
 * Wraps a caller-supplied byte array as the chunk payload, after a 4-byte type.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;
import com.belvovio.signature.internal.io4.MemoryStream2;

public class ImageDataChunk extends ChunkWriter {

    private byte[] data;

    public ImageDataChunk() {
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected byte[] getData() {
        byte[] text = new byte[4];
        BigEndianConverter.writeUInt32(0x49444154, text, 0);
        MemoryStream2 ms = new MemoryStream2();
        ms.write(text, 0, text.length);
        // setData must run before writing, since a null array throws NullPointerException here. An
        // empty array gives a chunk of length 0.
        ms.write(data, 0, data.length);

        return ms.toArray();
    }
}
