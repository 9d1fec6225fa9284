/*
 * Unpacks each packed ARGB int into four bytes in R, G, B, A order, moving alpha from the top byte
 * to the last position. RowEncoder.writePixels forwards the bytes.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders;

import com.belvovio.signature.internal.codec.MaskReader;

/**
 * Writes 4-channel RGBA scan lines to a MaskReader.
 */
public class RgbaRowEncoder extends RowEncoder {
    public RgbaRowEncoder(MaskReader writer) {
        super(writer);
    }

    @Override
    protected byte[] toBytes(int[] row) {
        byte[] bytes = new byte[row.length * 4];
        int ofs = 0;
        for (int i = 0; i < row.length; i++, ofs += 4) {
            int pixel = row[i];
            // Alpha is extracted first but stored at offset 3. The order of these assignments does
            // not matter, because each index is written only once.
            bytes[ofs + 3] = (byte) ((pixel >> 24) & 0xFF);
            bytes[ofs] = (byte) ((pixel >> 16) & 0xFF);
            bytes[ofs + 1] = (byte) ((pixel >> 8) & 0xFF);
            bytes[ofs + 2] = (byte) (pixel & 0xFF);
        }
        return bytes;
    }
}
