/*
 * Writes ARGB pixels into 24-bit bitmap rows, three bytes per pixel in blue, green, red order;
 * alpha is dropped.
 */
package com.belvovio.signature.internal.pixelsavers;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoder;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.PixelState;

/**
 * Represents a Bgr24 bitmap encoder.
 */
public class Bgr24Saver extends BitmapDecoder {
    /**
     * Initializes a new instance of the Bgr24Saver class.
     */
    public Bgr24Saver(BmpImage2 bitmapImage, StreamContainer streamContainer) {
        super(bitmapImage, streamContainer, null);
    }

    @Override
    protected void decodeScanline(byte[] buffer, int[] pixels, Rectangle rectangle, PixelState state) {
        int rHeight = rectangle.getHeight();
        int rWidth = rectangle.getWidth();
        int dstIndex = 0;
        for (int i = 0; i < rHeight; i++) {
            // Rows start at i times state.getRowCount() bytes, so bytes past the last pixel of a
            // row are left untouched; pixels are read back to back.
            int srcIndex = i * state.getRowCount();
            for (int j = 0; j < rWidth; j++) {
                int argb = pixels[dstIndex++];
                // For example, 0x80112233 writes the bytes 0x33, 0x22, 0x11.
                buffer[srcIndex++] = (byte) (argb & 0xFF);
                buffer[srcIndex++] = (byte) ((argb >> 8) & 0xFF);
                buffer[srcIndex++] = (byte) ((argb >> 16) & 0xFF);
            }
        }
    }
}
