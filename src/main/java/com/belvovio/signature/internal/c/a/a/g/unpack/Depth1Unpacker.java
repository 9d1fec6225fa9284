/*
 * Expands 1-bit packed rows into one byte per pixel and hands them to the next sink. Bits are read
 * from the most significant down, and each row starts on a fresh source byte, so padding bits at
 * the end of a row are skipped. With expandValues set, pixels stay 0 or 1; otherwise they become 0
 * or 255.
 */
package com.belvovio.signature.internal.c.a.a.g.unpack;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;

import java.util.Arrays;

public class Depth1Unpacker implements PixelSink {
    private final boolean expandValues;
    private final PixelSink next;

    public Depth1Unpacker(boolean doConversion, PixelSink next)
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
        // Holds at most eight pixels per source byte; the copy below trims it to width * height
        // pixels when rows carry padding.
        byte[] unpacked = new byte[data.length * 8];
        int width = rect.getWidth();
        boolean doConvert = this.expandValues;
        int srcIdx = 0;
        int dstIdx = 0;

        for (int y = 0, height = rect.getHeight(); y < height; ++y) {

            // Reset per row. For example, width 10 reads two bytes per row and ignores the last
            // six bits of the second.
            int remainBits = 0, tempByte = 0;

            for (int x = 0; x < width; x++) {

                if (remainBits == 0) {

                    tempByte = data[srcIdx++] & 0xFF;
                    remainBits = 8;
                }

                // remainBits 8 selects bit 7, counting down to remainBits 1, which selects bit 0.
                int gray = (tempByte >> (remainBits - 1)) & 1;
                remainBits--;

                if (doConvert) {
                    unpacked[dstIdx++] = (byte) gray;
                }
                else {
                    unpacked[dstIdx++] = (byte) (gray == 1 ? 255 : 0);
                }
            }
        }

        if (dstIdx < unpacked.length) {
            unpacked = Arrays.copyOf(unpacked, dstIdx);
        }

        next.process(rect, unpacked, palPoint, rectOrigin, context);
    }
}
