/*
 * Passes byte pixel regions on to a downstream sink after first handing each one to the renderer
 * that RenderBinding holds for this buffer. The constructor registers the buffer with the image
 * through RenderBinding before any region can arrive, and release removes that registration, so
 * the order of calls is construct, then processRegion as many times as needed, then release.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.RenderBinding;

public class ByteRegionBuffer implements Dimensioned, PixelSink
{
    private final Rectangle2 bounds = new Rectangle2();
    private final RawDataSettings2 listener;
    private PixelSink inner;

    @Override
    public Rectangle2 getBounds()
    {
        // Reports the stored width and height at origin (0, 0) and drops the position of the
        // bounds given to the constructor.
        return new Rectangle2(0, 0, bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public int getWidth4()
    {
        return bounds.getWidth();
    }

    @Override
    public int getHeight4()
    {
        return bounds.getHeight();
    }

    public ByteRegionBuffer(RasterImage3 image3, Rectangle2 bounds, PixelSink consumer, RawDataSettings2 listener)
    {
        bounds.copyTo(this.bounds);
        this.listener = listener;
        attach(image3, consumer);
    }

    @Override
    public void processRegion(Rectangle2 region, byte[] colors, Point2 sourceStart, Point2 sourceEnd)
    {
        // Drawing comes before forwarding, so the downstream sink is called only after drawBytes
        // returns.
        RenderBinding.lookup(this).drawBytes(this, region, colors, this.listener, null);

        inner.processRegion(region, colors, sourceStart, sourceEnd);
    }

    @Override
    public void processRegionWithOptions(Rectangle2 region, byte[] colors, Point2 sourceStart, Point2 sourceEnd, LoadContext sourceId)
    {
        processRegion(region, colors, sourceStart, sourceEnd);
    }

    public void release()
    {
        RenderBinding.unregister(this);
    }

    private void attach(RasterImage3 image3, PixelSink inner)
    {
        RenderBinding.register(this, image3);
        this.inner = inner;
    }
}
