/*
 * Base for the ARGB-to-byte writers, mirroring the readers: ints arriving through the ImageSink
 * side are turned into bytes by a subclass and forwarded to the wrapped ColorSpace2 through
 * writeBytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ImageSink;

public abstract class PixelWriter implements ImageSink
{
    private final ColorSpace2 sink;

    public PixelWriter(ColorSpace2 sink)
    {
        this.sink = sink;
    }

    /**
     * Only the pixel data is converted; bounds and the two points go on through their copy()
     * results.
     */
    @Override
    public void writePixels(Rectangle2 bounds, int[] data, Point2 start, Point2 stop)
    {
        sink.writeBytes(bounds.copy(), toBytes(data), start.copy(), stop.copy());
    }

    protected abstract byte[] toBytes(int[] data);
}
