/*
 * Forwards a region record to a subclass's applyStroke; the base class draws nothing itself,
 * checks neither path state nor target, and accepts every record.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class StrokeOperation extends VisitorHandler
{
    protected StrokeOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final RegionRecord info = (RegionRecord) (element);
        info.getBounds().getRect().toRectangle();
        // The full record is passed on, so the subclass reads bounds and any other fields itself.
        applyStroke(info, context);
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        // Always true, even while a path is open.
        return true;
    }

    protected abstract void applyStroke(RegionRecord element, RenderContext2 context);
}
