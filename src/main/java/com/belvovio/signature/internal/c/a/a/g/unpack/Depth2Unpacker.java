/*
 * Expands 2-bit packed rows into one byte per pixel for the next sink. Each source byte gives four
 * pixels read from the high bits down, and each row restarts on a new byte. With expandValues set,
 * values stay 0..3; otherwise they are multiplied by 85, giving 0, 85, 170 or 255.
 */
package com.belvovio.signature.internal.c.a.a.g.unpack;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;

import java.util.Arrays;

public class Depth2Unpacker implements PixelSink {
    private final boolean expandValues;
    private final PixelSink next;

    public Depth2Unpacker(boolean doConversion, PixelSink next)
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

        // Holds at most four pixels per source byte; the copy below trims it to the pixels
        // actually written.
        byte[] unpacked = new byte[data.length * 4];
        int width = rect.getWidth();
        boolean doConvert = this.expandValues;
        int srcIdx = 0;
        int dstIdx = 0;

        for (int y = 0, height = rect.getHeight(); y < height; ++y) {

            int remainBits = 0, tempByte = 0;

            for (int x = 0; x < width; x++) {

                if (remainBits <= 0) {

                    tempByte = data[srcIdx++] & 0xFF;
                    // Starting at 7 gives shifts of 6, 4, 2 and 0. After the fourth pixel
                    // remainBits is -1, so the next byte loads. For example, 0xE4 gives pixels 3,
                    // 2, 1 and 0.
                    remainBits = 7;
                }

                int gray = (tempByte >> (remainBits - 1)) & 3;
                remainBits -= 2;


                if (doConvert) {
                    unpacked[dstIdx++] = (byte) gray;
                }
                else {
                    unpacked[dstIdx++] = (byte) (gray * 85);
                }
            }
        }

        if (dstIdx < unpacked.length) {

            unpacked = Arrays.copyOf(unpacked, dstIdx);
        }

        next.process(rect, unpacked, palPoint, rectOrigin, context);
    }
}
