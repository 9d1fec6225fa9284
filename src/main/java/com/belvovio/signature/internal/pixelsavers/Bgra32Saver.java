/*
 * Writes ARGB pixels into 32-bit bitmap bytes in blue, green, red, alpha order, keeping alpha.
 */
package com.belvovio.signature.internal.pixelsavers;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoder;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.PixelState;

/**
 * Represents a Bgra32 bitmap encoder.
 */
public class Bgra32Saver extends BitmapDecoder {
    /**
     * Initializes a new instance of the Bgra32Saver class.
     */
    public Bgra32Saver(BmpImage2 bitmapImage, StreamContainer streamContainer) {
        super(bitmapImage, streamContainer, null);
    }

    @Override
    protected void decodeScanline(byte[] buffer, int[] pixels, Rectangle rectangle, PixelState state) {
        // All width times height pixels are written back to back with no row offsets, so buffer
        // needs four bytes per pixel.
        int requiredSize = rectangle.getWidth() * rectangle.getHeight();
        int srcIndex = 0;
        for (int i = 0; i < requiredSize; i++) {
            int argb = pixels[i];
            buffer[srcIndex++] = (byte) (argb & 0xFF);
            buffer[srcIndex++] = (byte) ((argb >> 8) & 0xFF);
            buffer[srcIndex++] = (byte) ((argb >> 16) & 0xFF);
            // The shift is signed, but the cast keeps only the low eight bits, so an alpha of 0x80
            // is written as 0x80.
            buffer[srcIndex++] = (byte) (argb >> 24);
        }
    }
}
