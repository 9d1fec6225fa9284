/*
 * Serializes an RGB background chunk by splitting a packed 0xRRGGBB int into three 16-bit samples
 * after the bKGD type code.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngBackgroundRgbChunk extends PngBackgroundChunk {
    private int rgb;

    public PngBackgroundRgbChunk() {
    }

    public int getRgb() {
        return this.rgb;
    }

    public void setRgb(int value) {
        this.rgb = value;
    }

    @Override
    protected byte[] getChunkData() {
        byte[] buf = new byte[10];
        ByteConverter.writeUint32(1649100612L, buf, 0);
        // For rgb 0x12AB34 this yields 0x12, 0xAB and 0x34 at offsets 5, 7 and 9; offsets 4, 6 and
        // 8 stay zero from the array allocation, and any bits above the low 24 are ignored.
        int right = this.getRgb() >> 16 & 255;
        int right2 = this.getRgb() >> 8 & 255;
        int right3 = this.getRgb() & 255;
        // Each sample is a 16-bit big-endian value; only the low byte is set.
        buf[5] = (byte) right;
        buf[7] = (byte) right2;
        buf[9] = (byte) right3;
        return buf;
    }
}
