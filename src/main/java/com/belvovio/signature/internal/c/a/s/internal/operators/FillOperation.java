/*
 * Passes a record through to a subclass's applyFill whatever the path state; the base class does
 * no drawing itself and accepts every record.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class FillOperation extends VisitorHandler
{
    protected FillOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final ObjectRecord info = (ObjectRecord) (element);
        info.getPen().getRect().toRectangle();
        // The whole record is handed on, so the subclass reads its own fields, and there is no
        // target or path check here.
        applyFill(info, context);
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return true;
    }

    protected abstract void applyFill(ObjectRecord element, RenderContext2 context);
}
