/*
 * Inverts 8-bit samples in place, replacing each byte b with 255 - b. Each loop step covers
 * bitsPerPixel / 8 bytes, and the output position advances by the step count.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

/**
 * Scanline filter that inverts 8-bit samples in place
 */
public class InvertSamplesFilter extends ScanlineConverter {
    private final int bytesPerRow;

    public InvertSamplesFilter(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
        bytesPerRow = bitsPerPixel / 8;
    }

    //#region Override methods
    @Override
    protected void decodeRows(int[] pos, ByteAccessor input, int offset, int width, int rows) {
        int current = offset;
        byte newValue;
        for (int row = 0; row < rows; row++) {
            for (int i = 0; i < bytesPerRow; i++) {
                // E.g. 0x00 becomes 0xFF, and 200 becomes 55.
                newValue = (byte) (255 - (input.get(current + i) & 0xFF));
                input.set(current + i, newValue);
            }
            current += bytesPerRow;
        }

        // The results stay in the input buffer, so only the position is advanced.
        pos[0] += rows;
    }
    //#endregion
}
