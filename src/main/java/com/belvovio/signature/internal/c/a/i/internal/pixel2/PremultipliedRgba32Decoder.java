/*
 * Converts premultiplied-alpha pixels read straight from bytes, with colour channels at byte
 * offsets 0..2 and alpha at offset 3, into straight-alpha ARGB ints. Each channel is multiplied by
 * 255/alpha with rounding and clamped to 255. The class keeps no per-row state of its own.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Converts a premultiplied alpha pixel data to a 32-bit ARGB pixel data 
 */
public class PremultipliedRgba32Decoder extends AbstractScanlineConverter {
    /**
     * Pixel stride in bytes, bitsPerPixel / 8; protected, so subclasses use the same stride.
     */
    protected final int bytesPerPixel;

    public PremultipliedRgba32Decoder(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    //#region Override methods
    @Override
    protected void convertRow(Object output, int[] pos, final ByteAccessor input, int offset, int width, int rows) {
        int[] out = TypeHelper.cast(output, int[].class);

        for (int row = 0; row < rows; row++) {
            //get RGBA values
            byte alpha = input.get(offset + 3);
            int red, blue, green;
            // A transparent pixel becomes 0. The offset must be advanced here because continue
            // skips the step at the end of the loop.
            if ((alpha & 0xFF) == 0) {
                out[pos[0]++] = 0; //ARGB
                offset += bytesPerPixel;
                continue;
            }
            // E.g. alpha 255 gives 1.0, so channels pass through unchanged; alpha 51 gives 5.0, so
            // a stored 60 becomes 300 and is clamped to 255.
            double mua = 255.0 / (alpha & 0xFF);

            red = TypeHelper.toInt(mua * (input.get(offset) & 0xFF) + 0.5);
            red = (red > 255) ? 255 : red;

            green = TypeHelper.toInt(mua * (input.get(offset + 1) & 0xFF) + 0.5);
            green = (green > 255) ? 255 : green;

            blue = TypeHelper.toInt(mua * (input.get(offset + 2) & 0xFF) + 0.5);
            blue = (blue > 255) ? 255 : blue;

            out[pos[0]++] = ((alpha & 0xFF) << 24) | (red << 16) | (green << 8) | (blue);

            offset += bytesPerPixel;
        }
    }
    //#endregion
}
