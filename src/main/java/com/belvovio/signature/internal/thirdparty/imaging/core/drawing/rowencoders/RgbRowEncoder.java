/*
 * Packs each pixel int into three bytes, red, green and blue, dropping the top 8 bits.
 * RowEncoder.writePixels forwards the result.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders;

import com.belvovio.signature.internal.codec.MaskReader;

/**
 * Writes 3-channel RGB scan lines to a MaskReader.
 */
public class RgbRowEncoder extends RowEncoder {
    public RgbRowEncoder(MaskReader writer) {
        super(writer);
    }

    @Override
    protected byte[] toBytes(int[] row) {
        byte[] bytes = new byte[row.length * 3];
        int ofs = 0;
        for (int i = 0; i < row.length; i++, ofs += 3) {
            int pixel = row[i];
            // For example, pixel 0x80FF8040 yields the bytes FF, 80, 40.
            bytes[ofs] = (byte) ((pixel >> 16) & 0xFF);
            bytes[ofs + 1] = (byte) ((pixel >> 8) & 0xFF);
            bytes[ofs + 2] = (byte) (pixel & 0xFF);
        }
        return bytes;
    }
}
