/*
 * Hands a framed record to a subclass's applyShape without any drawing, path or target check of
 * its own, and accepts every record.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.metafile.FramedElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class ShapeOperation extends VisitorHandler
{
    protected ShapeOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final FramedElement info = (FramedElement) (element);
        info.getFrame().getRect().toRectangle();
        // The subclass gets the whole record, frame included, and reads what it needs from it.
        applyShape(info, context);
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        // Always true, whether or not a path is open.
        return true;
    }

    protected abstract void applyShape(FramedElement element, RenderContext2 context);
}
