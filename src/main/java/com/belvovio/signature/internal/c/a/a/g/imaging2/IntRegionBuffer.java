/*
 * Int-pixel counterpart of the byte region buffer. Each region is first drawn through the renderer
 * that RenderBinding holds for this object, using the stored palette, and is then forwarded to the
 * next filter. Registration with the image happens in the constructor and lasts until release.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.RenderBinding;

public class IntRegionBuffer implements Dimensioned, PixelFilter
{
    private final Rectangle2 bounds = new Rectangle2();
    private PixelFilter next;
    private Palette context;

    @Override
    public Rectangle2 getBounds()
    {
        // The origin is reset to (0, 0), and only the width and height of the constructor's bounds
        // are kept.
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

    public IntRegionBuffer(RasterImage3 image3, Rectangle2 bounds, PixelFilter consumer, Palette context)
    {
        bounds.copyTo(this.bounds);
        this.context = context;
        attach(image3, consumer);
    }

    @Override
    public void process(Rectangle2 region, int[] colors, Point2 sourceStart, Point2 sourceEnd)
    {
        // This relies on the registration made in attach, and it runs before the region is
        // forwarded below.
        RenderBinding.lookup(this).drawIndexed(this, region, colors, this.context, null);

        next.process(region, colors, sourceStart, sourceEnd);
    }

    public void release()
    {
        RenderBinding.unregister(this);
    }

    private void attach(RasterImage3 image3, PixelFilter next)
    {
        RenderBinding.register(this, image3);
        this.next = next;
    }
}
