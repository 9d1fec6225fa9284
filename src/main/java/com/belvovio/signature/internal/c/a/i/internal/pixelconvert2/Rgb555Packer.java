/*
 * Packs each four-byte source pixel into a two-byte 5-5-5 value, row by row. Rows are read from
 * sourceIndex + rowStride * row and written from row * destinationStride + destinationIndex. The
 * fourth source byte is not read.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Rgb555Packer extends PixelConverter {
    private static final int MAX_5BIT = 31;
    private static final int CHANNELS = 4;

    public Rgb555Packer(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        for (int row = 0; row < rows; ++row) {
            int rowStart = sourceIndex + rowStride * row;
            int destinationPos = row * destinationStride + destinationIndex;
            for (int column = 0; column < columns; ++column) {
                // Pixels are addressed at a fixed four bytes apart from the row start, so idx is
                // recomputed for each column.
                int idx = column * 4 + rowStart;
                int B2 = sourcePixels[idx++];
                int G2 = sourcePixels[idx++];
                int R2 = sourcePixels[idx++];
                int packed = 0;
                R2 &= 255;
                G2 &= 255;
                B2 &= 255;
                // 5 bits per channel: first byte in the low bits, third byte in bits 10..14
                B2 = (int) (B2 / (255.0D / MAX_5BIT) + 0.5D);
                packed |= B2 & MAX_5BIT;
                G2 = (int) (G2 / (255.0D / MAX_5BIT) + 0.5D);
                packed |= (G2 & MAX_5BIT) << 5;
                R2 = (int) (R2 / (255.0D / MAX_5BIT) + 0.5D);
                packed |= (R2 & MAX_5BIT) << 10;
                // The low byte is written first, and bit 15 stays 0. Source bytes (255, 0, 0) pack
                // to 0x001F and are written as 0x1F then 0x00.
                destinationPixels[destinationPos++] = (byte) (packed & 255);
                destinationPixels[destinationPos++] = (byte) ((packed & 0xFF00) >> 8);
            }
        }
    }
}
