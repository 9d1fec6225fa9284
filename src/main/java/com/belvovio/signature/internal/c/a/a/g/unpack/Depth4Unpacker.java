/*
 * Expands 4-bit packed rows into one byte per pixel for the next sink. Each source byte gives two
 * pixels, high nibble first, and each row starts on a new byte. With expandValues set, nibbles
 * stay 0..15; otherwise they are multiplied by 17 to cover 0..255.
 */
package com.belvovio.signature.internal.c.a.a.g.unpack;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;

import java.util.Arrays;

public class Depth4Unpacker implements PixelSink {
    private final boolean expandValues;
    private final PixelSink next;

    public Depth4Unpacker(boolean doConversion, PixelSink next)
    {
        expandValues = doConversion;
        this.next = next;
    }

    @Override
    public void process(Rectangle2 rect, byte[] data, Point2 palPoint, Point2 rectOrigin)
    {
        process(rect, data, palPoint, rectOrigin, null);
    }

    @Override
    public void process(Rectangle2 rect, byte[] data, Point2 palPoint, Point2 rectOrigin, LoadContext context)
    {
        final int width = rect.getWidth();
        boolean doConvert = expandValues;
        // Holds at most two pixels per byte. An odd width such as 3 uses two bytes per row and
        // skips the final low nibble, so the copy below trims the array.
        byte[] unpacked = new byte[data.length * 2];
        int srcIdx = 0;
        int dstIdx = 0;

        for (int y = 0, yEnd = rect.getHeight(); y < yEnd; ++y) {
            int bits = 0, i = 0;
            for (int x = 0; x < width; ++x) {
                if (bits <= 0) {
                    // load next source byte
                    i = data[srcIdx++] & 0xff;
                    // bits 5 shifts by 4 to get the high nibble, then bits 1 shifts by 0 to get
                    // the low one, and -3 starts the next load. For example, 0xA3 gives 10 and 3,
                    // or 170 and 51 when scaled.
                    bits = 5;
                }
                int b = (i >> (bits - 1)) & 15;
                // next nibble
                bits = bits - 4;
                // transform gray value to 1 byte
                if (doConvert) {
                    unpacked[dstIdx++] = (byte) b;
                }
                else {
                    unpacked[dstIdx++] = (byte) (b * 17);
                }
            }
        }

        if (dstIdx < unpacked.length) {
            unpacked = Arrays.copyOf(unpacked, dstIdx);
        }

        next.process(rect, unpacked, palPoint, rectOrigin, context);
    }
}
