/*
 * Writes two bytes per pixel, low byte first, for subclasses whose convertPixel maps a packed int
 * pixel to a 16-bit value. writeIntPixels passes each row-major int through convertPixel.
 * readBufferPixels copies the low 16 bits of each DataBuffer element unchanged, so the buffer must
 * already hold 16-bit pixels.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.DataBuffer;

/// <summary>
/// Writes pixels as 16-bit little-endian values.
/// </summary>
@Deprecated
public abstract class Color16Format extends PixelConverter {

    protected Color16Format(RasterImage2 image, BitmapLockInfo locker) {
        super(image, locker);
    }

    /**
     * Only the low 16 bits of the result are written; any higher bits are discarded.
     */
    protected abstract int convertPixel(int pixel);

    @Override
    protected void writeIntPixels(int[] pixels, byte[] bytes) {
        int position = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                pixel = convertPixel(pixel);

                // Example: 0x1234 is written as 0x34 and then 0x12.
                bytes[position++] = (byte) ((pixel >> 0) & 0xff);
                bytes[position++] = (byte) ((pixel >> 8) & 0xff);
            }
            position += padding;
        }
    }

    @Override
    protected void readBufferPixels(byte[] bytes) {
        DataBuffer buffer = getDataBuffer3();
        int pixelOffset = getPixelOffset();
        int rowPadding = getRowPadding();
        int position = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = buffer.getElem(pixelOffset++);

                bytes[position++] = (byte) ((pixel >> 0) & 0xff);
                bytes[position++] = (byte) ((pixel >> 8) & 0xff);
            }
            // Skips the row padding elements in the source; the matching padding bytes in the
            // destination are left unwritten.
            pixelOffset += rowPadding;
            position += padding;
        }
    }

}
