/*
 * Unpacks three-byte pixels stored in blue, green, red order into opaque 32-bit ARGB ints. It
 * forwards them to the wrapped PixelSink together with copies of the rectangle and both points.
 * Region decoding is not supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class Bgr24Decoder implements ByteSink2 {

    private final PixelSink sink;

    public Bgr24Decoder(final PixelSink sink) {
        this.sink = sink;
    }

    @Override
    public void decode(final Rectangle2 rect, final byte[] data, final Point2 srcPoint, final Point2 dstPoint) {

        // Every pixel needs exactly three bytes. An empty array passes this check and gives the
        // sink an empty pixel array.
        if (data.length % 3 != 0) {
            throw new ArgumentException3("Data must contain 3 bytes for each pixel.");
        }

        final int[] args = new int[data.length / 3];

        int k = 0;
        for (int i = 0; i < data.length; i += 3) {
            // The byte order is reversed into ARGB and alpha is forced to 0xFF, so bytes 0x10,
            // 0x20, 0x30 become 0xFF302010. Masking each byte with 0xff stops values above 0x7F
            // from sign-extending into higher bits.
            args[k++] = (0xff << 24) | ((data[i + 2] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i] & 0xff);
        }

        // Copies are passed so the sink cannot change the caller's rectangle or points.
        this.sink.setPixels(rect.copy(), args, srcPoint.copy(), dstPoint.copy());
    }

    @Override
    public void decodeRegion(Rectangle2 rect, byte[] data, Point2 srcPoint, Point2 dstPoint, DecodeOptions decodeOptions) {
        throw new NotSupportedException3();
    }
}
