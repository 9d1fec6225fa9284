/*
 * Packs the pixels of a locked raster image into a byte array, four bytes per pixel in B, G, R, A
 * order. writeIntPixels reads packed ARGB ints stored row after row, while readBufferPixels reads
 * the image's DataBuffer directly and handles byte and int element types. Both walk height rows of
 * width pixels and skip padding destination bytes after each row, leaving those bytes unwritten.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.DataBuffer;

/// <summary>
/// Writes 32-bit ARGB pixels as BGRA bytes.
/// </summary>
@Deprecated
public class Argb32Format extends PixelConverter {

    public Argb32Format(RasterImage2 image, BitmapLockInfo locker) {
        super(image, locker);
    }

    @Override
    protected void writeIntPixels(int[] pixels, byte[] bytes) {
        int position = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source ints have no gaps between rows: row y starts at index y * width.
                int pixel = pixels[y * width + x];
                byte a = (byte) ((pixel >> 24) & 0xff);
                byte r = (byte) ((pixel >> 16) & 0xff);
                byte g = (byte) ((pixel >> 8) & 0xff);
                byte b = (byte) ((pixel >> 0) & 0xff);

                // Example: pixel 0x80FF2010 writes 0x10, 0x20, 0xFF, 0x80.
                bytes[position++] = b;
                bytes[position++] = g;
                bytes[position++] = r;
                bytes[position++] = a;
            }
            position += padding;
        }
    }

    @Override
    protected void readBufferPixels(byte[] bytes) {
        DataBuffer buffer = getDataBuffer3();
        boolean byteImage = buffer.getDataType() == DataBuffer.TYPE_BYTE;
        int pixelOffset = getPixelOffset();
        int rowPadding = getRowPadding();
        int position = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte a, r, g, b;
                if (byteImage) {
                    // A byte buffer holds each pixel as four elements in A, B, G, R order, so they
                    // are read in that order and then written back as B, G, R, A.
                    a = (byte) buffer.getElem(pixelOffset++);
                    b = (byte) buffer.getElem(pixelOffset++);
                    g = (byte) buffer.getElem(pixelOffset++);
                    r = (byte) buffer.getElem(pixelOffset++);
                } else {
                    int pixel = buffer.getElem(pixelOffset++);
                    a = (byte) ((pixel >> 24) & 0xff);
                    r = (byte) ((pixel >> 16) & 0xff);
                    g = (byte) ((pixel >> 8) & 0xff);
                    b = (byte) ((pixel >> 0) & 0xff);
                }

                bytes[position++] = b;
                bytes[position++] = g;
                bytes[position++] = r;
                bytes[position++] = a;
            }
            // Skips the elements that end each source row, so pixelOffset lands on the first pixel
            // of the next row.
            pixelOffset += rowPadding;
            position += padding;
        }
    }
}
