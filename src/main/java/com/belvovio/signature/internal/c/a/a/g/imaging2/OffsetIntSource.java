/*
 * Adapts a PostProcessor to the pixel filter interface by shifting each region by a fixed offset
 * before handing the pixels over.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class OffsetIntSource implements PixelFilter
{
    private final PostProcessor source;
    private final Point2 offset = new Point2();

    public OffsetIntSource(PostProcessor source)
    {
        this(source, new Point2(0, 0));
    }

    public OffsetIntSource(PostProcessor source, Point2 location)
    {
        this.source = source;
        location.copyTo(offset);
    }

    @Override
    public void process(Rectangle2 region, int[] pixels, Point2 sourceStart, Point2 sourceEnd)
    {
        // Left and top are clamped at 0 while the size is kept: an offset of (2, 0) and a region
        // at (-5, 3) give (0, 3). The source points are not used.
        region = new Rectangle2(MathHelper.max(0, region.getLeft() + offset.getX()),
                MathHelper.max(0, region.getTop() + offset.getY()), region.getWidth(), region.getHeight());
        source.postProcess(region, pixels);
    }
}
