/*
 * Serializes a background chunk for grayscale images: the bKGD type code registered in
 * PngChunkType, followed by one 16-bit gray sample.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngBackgroundGrayChunk extends PngBackgroundChunk {
    private int gray;

    public PngBackgroundGrayChunk() {
    }

    public void setGray(int value) {
        this.gray = value;
    }

    @Override
    protected byte[] getChunkData() {
        // Six bytes: four for the type code and two for the sample, so writeTo emits a length
        // field of 2.
        byte[] buf = new byte[6];
        ByteConverter.writeUint32(1649100612L, buf, 0);
        ByteConverter.writeUint16(this.gray, buf, 4);
        return buf;
    }
}
