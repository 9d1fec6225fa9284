/*
 * Serializes a background chunk that names a palette entry: the bKGD type code followed by a
 * single index byte.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngBackgroundIndexChunk extends PngBackgroundChunk {
    private int index;

    public PngBackgroundIndexChunk() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected byte[] getChunkData() {
        byte[] numArray = new byte[5];
        ByteConverter.writeUint32(1649100612L, numArray, 0);
        // Only the low 8 bits of index survive the cast, so 300 would be written as 44.
        numArray[4] = (byte) this.index;
        return numArray;
    }
}
