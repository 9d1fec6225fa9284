/*
 * Unpacks 4-bit samples, two per byte with the high nibble first, into one byte per sample. It
 * hands the result to the wrapped loader with the same rectangle, points and options. Each row
 * starts on a fresh source byte, so pad bits at a row's end are skipped.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.bitunpack;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

import java.util.Arrays;

public class FourBitLoader implements IPartialRawDataLoader {

    private final boolean rawValues;
    private final IPartialRawDataLoader delegate;

    public FourBitLoader(boolean rawValues, IPartialRawDataLoader delegate) {
        this.rawValues = rawValues;
        this.delegate = delegate;
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1) {
        process(rectangle, bs, point, point1, null);
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1, LoadOptions options) {
        int width = rectangle.getWidth();
        boolean raw = rawValues;
        byte[] unpacked = new byte[bs.length * 2];
        int src = 0;
        int dst = 0;
        for (int row = 0, height = rectangle.getHeight(); row < height; row++) {
            int bitsLeft = 0;
            int current = 0;
            for (int col = 0; col < width; col++) {
                if (bitsLeft <= 0) {
                    current = 0xFF & bs[src++];
                    // Starting at 5, bitsLeft gives shifts of 4 and then 0 for the two samples,
                    // then goes negative so the next byte is loaded.
                    bitsLeft = 8 - 3;
                }
                int value = 0xF & (current >> (bitsLeft + 3 - 4));
                bitsLeft -= 4;
                if (raw) {
                    unpacked[dst++] = (byte) (value);
                } else {
                    // Multiplying by 0x11 maps 0..15 onto 0..255, so byte 0x3C yields 51 and 204.
                    unpacked[dst++] = (byte) (value * 0x11);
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
