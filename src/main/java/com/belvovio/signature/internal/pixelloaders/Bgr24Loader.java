/*
 * Decodes uncompressed 24-bit bitmap rows into ARGB ints. decodeRows walks the requested rectangle
 * row by row and reads three bytes per pixel in blue, green, red order. It writes fully opaque
 * pixels back to back into the output array.
 */
package com.belvovio.signature.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpRasterLoader;

/**
 * Represents the uncompressed BGR24 bitmap decoder.
 */
public class Bgr24Loader extends BmpRasterLoader {
    /**
     * Passes null as the palette, since each pixel carries its own colour bytes.
     */
    public Bgr24Loader(BmpImage2 bmpImage2, StreamContainer streamContainer, LoadOptions loadOptions) {
        super(bmpImage2, streamContainer, null, loadOptions);
    }

    @Override
    public void decodeRows(int[] pixels, byte[] buffer, Rectangle rectangle, int stride) {
        int dstIndex = 0;
        final int rWidth = rectangle.getWidth();
        final int rHeight = rectangle.getHeight();
        for (int i = 0; i < rHeight; i++) {
            // Each source row starts at a multiple of stride, so padding after a row's last pixel
            // is skipped, while the destination index keeps running across rows.
            int srcIndex = i * stride;
            for (int j = 0; j < rWidth; j++) {
                byte blue = buffer[srcIndex++];
                byte green = buffer[srcIndex++];
                byte red = buffer[srcIndex++];
                // Alpha is forced to 0xFF; for example, bytes 0x10, 0x20, 0x30 give 0xFF302010.
                pixels[dstIndex++] = (int) (0xFF000000 | (red & 0xFF) << 0x10 | (green & 0xFF) << 8 | blue & 0xFF);
            }
        }
    }
}
