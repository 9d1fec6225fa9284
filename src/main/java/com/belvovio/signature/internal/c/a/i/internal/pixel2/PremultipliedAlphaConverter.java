/*
 * Turns premultiplied-alpha pixels into straight-alpha 32-bit ARGB ints, reading each pixel's four
 * bytes through a SampleSource. The SampleSource decides how bytes are read and advanced.
 * convertRow hands it a one-element position array that it updates, onRowStart calls its reset,
 * and skipSamples delegates to its skip, so it sees row starts and skipped spans as well as
 * converted pixels.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;

/**
 * Converts a premultiplied alpha pixel data to a 32-bit ARGB pixel data 
 */
public class PremultipliedAlphaConverter extends AbstractScanlineConverter {
    private final SampleSource unpremultiplier;

    public PremultipliedAlphaConverter(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval, SampleSource unpremultiplier) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
        this.unpremultiplier = unpremultiplier;
    }

    //#region Override methods
    @Override
    protected void convertRow(Object output, int[] pos, final ByteAccessor input, int offset, int width, int rows) {
        int[] out = TypeHelper.cast(output, int[].class);

        // A one-element array lets readSample move the read position forward across iterations.
        int[] current = new int[] {offset};
        for (int row = 0; row < rows; row++) {
            //get RGBA values
            byte[] val = unpremultiplier.readSample(input, current);
            byte alpha = val[3];
            int red, green, blue;

            // Zero alpha yields a fully transparent 0 pixel and also avoids dividing by zero
            // below.
            if ((alpha & 0xFF) == 0) {
                out[pos[0]++] = 0; //ARGB
                continue;
            }

            // Scale that undoes premultiplication; e.g. alpha 128 gives about 1.992, so a stored
            // channel of 64 becomes 64 * 1.992 + 0.5, about 128.
            float mua = 255.f / (alpha & 0xFF);

            red = TypeHelper.toInt(mua * (val[0] & 0xFF) + 0.5f);
            // A channel stored larger than alpha would exceed 255 after scaling, so it is clamped.
            red = (red > 255) ? 255 : red;

            green = TypeHelper.toInt(mua * (val[1] & 0xFF) + 0.5f);
            green = (green > 255) ? 255 : green;

            blue = TypeHelper.toInt(mua * (val[2] & 0xFF) + 0.5f);
            blue = (blue > 255) ? 255 : blue;

            out[pos[0]++] = ((alpha & 0xFF) << 24) | (red << 16) | (green << 8) | (blue);
        }
    }

    @Override
    protected void onRowStart() {
        unpremultiplier.reset();
    }

    @Override
    protected void skipSamples(ByteAccessor input, int offset, int width, int rows) {
        unpremultiplier.skip(input, offset, width, rows);
    }
    //#endregion
}
