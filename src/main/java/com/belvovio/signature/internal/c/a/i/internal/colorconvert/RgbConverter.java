/*
 * Passes RGB pixels through under the 24-bit RGB pixel format: byte rows are copied unchanged, and
 * packed ints are split into three bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorconvert;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.jpeg4.JpegPixelLoader;

/**
 * jpg loader, which converts pixels to RGB format.
 */
public class RgbConverter extends JpegPixelLoader {

    /**
     * Create RgbConverter
     *
     * @param innerLoader inner pixels loader
     */
    public RgbConverter(IPartialRawDataLoader innerLoader) {
        this.innerLoader = innerLoader;
        pixelFormat = PixelDataFormat.getRgb24BppPng();
    }

    @Override
    protected void convertRow(byte[] row, byte[] tmpRow) {
        // Copies row.length bytes, so tmpRow must be at least as long as row.
        System.arraycopy(row, 0, tmpRow, 0, row.length);
    }

    @Override
    protected byte[] packInts(int[] rw) {
        // Each int yields red from bits 16-23, green from 8-15 and blue from 0-7, with the top
        // byte dropped. For example, 0xFF336699 becomes 0x33, 0x66, 0x99.
        byte[] rawBuffer = new byte[3 * rw.length];
        int op = 0;

        for (int i = 0; i < rw.length; i++) {
            int rgb = rw[i];

            byte r = (byte) ((rgb >> 16) & 0xFF);
            byte g = (byte) ((rgb >> 8) & 0xFF);
            byte b = (byte) (rgb & 0xFF);

            rawBuffer[op++] = r;
            rawBuffer[op++] = g;
            rawBuffer[op++] = b;
        }

        return rawBuffer;
    }
}
