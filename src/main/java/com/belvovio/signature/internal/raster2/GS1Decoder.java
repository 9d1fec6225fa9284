/*
 * Wraps a ResultSink with a fixed rectangle, reporting that rectangle's width and height as its
 * size and its bounds at the origin, and forwards every byte-pixel write straight to the sink. The
 * rectangle is copied in at construction, so later changes to the caller's rectangle do not affect
 * it, and flush does nothing.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ColorModelInfo;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;

public class GS1Decoder implements ColorModelInfo, ResultSink
{

    private ResultSink sink;
    /**
     * Filled by copyTo in the constructor; only its width and height are read, so getPalette
     * always reports bounds starting at (0, 0).
     */
    private final Rect2 size = new Rect2();
    private final UnsignedLong context;

    public final Size2 getSpace()
    {
        return new Size2(this.size.getWidth(), this.size.getHeight());
    }

    public final Rect2 getPalette()
    {
        return new Rect2(0, 0, this.size.getWidth(), this.size.getHeight());
    }

    public final int getWidth()
    {
        return this.size.getWidth();
    }

    public final int getHeight()
    {
        return this.size.getHeight();
    }


    public GS1Decoder(RasterImageBase image, Rect2 size, ResultSink sink, UnsignedLong context)
    {
        size.copyTo(this.size);
        this.context = context;
        this.setSink(image, sink);
    }

    private void setSink(RasterImageBase image, ResultSink value)
    {
        this.sink = value;
    }


    @Override
    public final void write(Rect2 rect, byte[] srcPixels, IntPoint srcPoint, IntPoint destPoint)
    {
        // Copies of the rectangle and points are passed, so the sink cannot change this caller's
        // objects; the pixel array itself is shared.
        this.sink.write(rect.copy(), srcPixels, srcPoint.copy(), destPoint.copy());
    }


    /**
     * The fill settings are dropped and the call goes through the four-argument write.
     */
    @Override
    public final void write(Rect2 rect, byte[] srcPixels, IntPoint srcPoint, IntPoint destPoint, FillSettings fillSettings)
    {
        this.write(rect.copy(), srcPixels, srcPoint.copy(), destPoint.copy());
    }


    @Override
    public final void flush()
    {
    }
}
