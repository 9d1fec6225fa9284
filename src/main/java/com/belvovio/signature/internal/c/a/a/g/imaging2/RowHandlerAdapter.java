/*
 * Links region handling to image production: each rectangle passed to handle makes the source
 * produce that area's pixels into the fixed target filter.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class RowHandlerAdapter implements RegionHandler
{
    private final ImageSource source;
    private final PixelFilter target;

    public RowHandlerAdapter(ImageSource source, PixelFilter target)
    {
        this.source = source;
        this.target = target;
    }

    @Override
    public void handle(Rectangle2 rectangle)
    {
        source.produce(rectangle, target);
    }
}
