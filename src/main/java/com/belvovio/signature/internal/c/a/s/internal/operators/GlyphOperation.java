/*
 * Reads a rectangle from a record's box and either appends it to the context's clip-font path
 * while a path is open or passes it to applyGlyphs for a subclass to draw.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class GlyphOperation extends VisitorHandler
{
    protected GlyphOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final BoxElement info = (BoxElement) (element);
        if (context.isPathOpen())
        {
            context.getClipFont().addRectangle(
                info.getBox().getRect().toRectangle());
        }
        else
        {
            // No target check is made, so applyGlyphs is called whenever no path is open, whether
            // or not the context has a target.
            applyGlyphs(info.getBox().getRect().toRectangle(), context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applyGlyphs(Rectangle2 bounds, RenderContext2 context);
}
