/*
 * Base for the pixel-to-byte half of a chain: a subclass turns packed ARGB ints into sample bytes,
 * which go to the wrapped ByteSink2 together with copies of the region, origin and bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;

public abstract class PixelEncoder implements PixelSink {

    private final ByteSink2 byteSink;

    public PixelEncoder(ByteSink2 byteSink) {
        this.byteSink = byteSink;
    }

    @Override
    public void encode(Rectangle2 rect, int[] pixels, Point2 origin, Point2 bounds) {
        byteSink.decode(rect.copy(), toBytes(pixels), origin.copy(), bounds.copy());
    }

    protected abstract byte[] toBytes(int[] pixels);
}
