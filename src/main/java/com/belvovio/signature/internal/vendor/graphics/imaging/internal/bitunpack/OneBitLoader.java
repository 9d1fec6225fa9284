/*
 * Unpacks 1-bit samples, eight per byte with the most significant bit first, into one byte per
 * sample. It passes them to the wrapped loader with the same rectangle, points and options. Rows
 * begin on a fresh source byte, so pad bits at each row's end are skipped.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.bitunpack;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

import java.util.Arrays;

public class OneBitLoader implements IPartialRawDataLoader {

    private final boolean rawValues;
    private final IPartialRawDataLoader delegate;

    public OneBitLoader(boolean rawValues, IPartialRawDataLoader delegate) {
        this.rawValues = rawValues;
        this.delegate = delegate;
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1) {
        process(rectangle, bs, point, point1, null);
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1, LoadOptions options) {
        byte[] unpacked = new byte[bs.length * 8];
        int width = rectangle.getWidth();
        boolean raw = rawValues;
        int src = 0;
        int dst = 0;
        for (int row = 0, height = rectangle.getHeight(); row < height; row++) {
            int bitsLeft = 0;
            int current = 0;
            for (int col = 0; col < width; col++) {
                if (bitsLeft == 0) {
                    current = 0xFF & bs[src++];
                    bitsLeft = 8;
                }
                // The shift is bitsLeft minus 1: 7 for the first sample of a byte, down to 0 for
                // the eighth.
                int value = 1 & (current >> (bitsLeft + 7 - 8));
                bitsLeft--;
                if (raw) {
                    unpacked[dst++] = (byte) (value);
                } else {
                    // Scaled output is 0 or 255; for width 3, byte 0xA0 gives 255, 0, 255.
                    unpacked[dst++] = (byte) (value * 0xFF);
                }
            }
        }
        // The output is trimmed to width times height samples.
        if (dst < unpacked.length) {
            unpacked = Arrays.copyOf(unpacked, dst);
        }
        delegate.process(rectangle, unpacked, point, point1, options);
    }
}
