/*
 * Packs each 3-byte pixel into an opaque 32-bit ARGB int, then passes the resulting array to the
 * wrapped IntSegmentWriter together with the rectangle's bounds.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.FillSettings;

class PixelConverter implements ResultSink {
    private final IntSegmentWriter consumer;

    public PixelConverter(IntSegmentWriter consumer) {
        this.consumer = consumer;
    }

    public final void write(Rect2 rect, byte[] data, IntPoint a, IntPoint b) {
        // Only whole pixels are accepted; an empty array passes and forwards an empty buffer.
        if (data.length % 3 != 0) {
            throw new ArgumentException2("Data must contain 3 bytes for each pixel.");
        }

        int[] buffer = new int[data.length / 3];
        int pos = 0;
        // Byte i goes to the low 8 bits and byte i + 2 to bits 16-23, so bytes 0x10, 0x20, 0x30
        // give 0xFF302010.
        for (int i = 0; i < data.length; i += 3) {
            // BGR byte triple to opaque ARGB
            int argb = -0x01000000 | ((int) data[i + 2] & 0xFF) << 16 | ((int) data[i + 1] & 0xFF) << 8 | (int) data[i] & 0xFF;
            buffer[pos++] = argb;
        }

        consumer.write(rect.getBounds(), buffer, a.copy(), b.copy());
    }

    public final void write(Rect2 rect, byte[] b, IntPoint p1, IntPoint p2, FillSettings fillSettings) {
        throw new NotImplementedException2();
    }
}
