/*
 * Reduces 16-bit samples stored high byte first to one 8-bit value per byte pair. The result goes
 * to the next sink with the same rectangle, points and context.
 */
package com.belvovio.signature.internal.c.a.a.g.unpack;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;

public class Depth16Converter implements PixelSink {
    private final boolean expandValues;
    private final PixelSink next;

    public Depth16Converter(boolean doConversion, PixelSink next)
    {
        expandValues = doConversion;
        this.next = next;
    }

    @Override
    public void process(Rectangle2 rect, byte[] data, Point2 palPoint, Point2 rectOrigin)
    {
        // Delegates with a null context.
        process(rect, data, palPoint, rectOrigin, null);
    }

    @Override
    public void process(Rectangle2 rect, byte[] data, Point2 palPoint, Point2 rectOrigin, LoadContext context)
    {
        byte[] unpacked = new byte[(data.length + 1) / 2];
        for (int i = 0, idx = 0; i < data.length; i += 2) {
            // get 2 bytes high byte first
            double valueOfHighByte, valueOfLowByte;
            valueOfHighByte = (data[i] & 0xFF) * 256;
            valueOfLowByte = data[i + 1] & 0xFF;
            // combine to get one 16-bit word
            int d = (int) (valueOfHighByte + valueOfLowByte);
            // 16bit to 8
            double v = d * 0.003891;
            // Rounds to the nearest value after scaling. For example, 0xFFFF (65535) scales to
            // 254.9967 and becomes 255, 0x8000 (32768) scales to 127.5003 and becomes 128, and 0
            // stays 0.
            v = MathHelper.floor(v + 0.5);
            unpacked[idx++] = TypeUtils.toByte(v);
        }

        next.process(rect, unpacked, palPoint, rectOrigin, context);

    }
}
