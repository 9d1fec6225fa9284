/*
 * Handles a single-point record: inside an open path it adds a line from the cursor position to
 * the point and moves the path position there; outside a path it lets a subclass draw via
 * applyPoint, when a target exists, and then moves the current position.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ContainerRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class PointOperation extends VisitorHandler
{
    protected PointOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final ContainerRecord info = (ContainerRecord) (element);
        if (context.isPathOpen())
        {
            context.getClipFont().addLine(
                context.getCursor().getPosition(), info.getContainer().getPoint().toPoint());
            // The path position is set only after addLine has read the cursor position.
            context.setPathPosition(info.getContainer().getPoint().toPoint());
        }
        else
        {
            if (context.getTarget() != null)
            {
                applyPoint(info.getContainer().getPoint().toPoint(), context);
            }

            // Runs even without a target, so the current position still advances; it is set only
            // after applyPoint returns.
            context.setCurrentPosition(info.getContainer().getPoint().toPoint());
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applyPoint(Point3 point, RenderContext2 context);
}
