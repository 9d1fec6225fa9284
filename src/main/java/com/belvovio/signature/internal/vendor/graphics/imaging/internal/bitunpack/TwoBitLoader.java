/*
 * Unpacks 2-bit samples, four per byte with the highest pair first, into one byte per sample. It
 * passes them to the wrapped loader with the same rectangle, points and options. Each row starts
 * on a fresh source byte, so pad bits at a row's end are skipped.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.bitunpack;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

import java.util.Arrays;

public class TwoBitLoader implements IPartialRawDataLoader {

    private final boolean rawValues;
    private final IPartialRawDataLoader delegate;

    public TwoBitLoader(boolean rawValues, IPartialRawDataLoader delegate) {
        this.rawValues = rawValues;
        this.delegate = delegate;
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1) {
        process(rectangle, bs, point, point1, null);
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1, LoadOptions options) {
        byte[] unpacked = new byte[bs.length * 4];
        int width = rectangle.getWidth();
        boolean raw = rawValues;
        int src = 0;
        int dst = 0;
        for (int row = 0, height = rectangle.getHeight(); row < height; row++) {
            int bitsLeft = 0;
            int current = 0;
            for (int col = 0; col < width; col++) {
                if (bitsLeft <= 0) {
                    current = 0xFF & bs[src++];
                    // Starting at 7, bitsLeft gives shifts of 6, 4, 2 and 0 for four samples, then
                    // goes negative so the next byte is loaded.
                    bitsLeft = 8 - 1;
                }
                int value = 3 & (current >> (bitsLeft + 1 - 2));
                bitsLeft -= 2;
                if (raw) {
                    unpacked[dst++] = (byte) (value);
                } else {
                    // Multiplying by 0x55 maps 0, 1, 2, 3 to 0, 85, 170, 255.
                    unpacked[dst++] = (byte) (value * 0x55);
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
