/*
 * Copies a record's item points into an integer array and adds them as connected lines to the
 * context's clip-font path while a path is open, or hands them to applyPoints for a subclass to
 * draw otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxItemsListRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;

public abstract class PolylineOperation extends VisitorHandler
{
    protected PolylineOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final BoxItemsListRecord info = (BoxItemsListRecord) (element);
        // The flags value acts as the point count, clamped between zero and the item count, so
        // flags 2 with 5 items copies just the first 2 points.
        Point3[] points = (Point3[]) ArrayHelper.toJavaArray(ArrayHelper
            .createInstance(TypeHelper.getType(Point3.class),
                (int) Math.max(0, Math.min(info.getFlags(), info.getItems().length))));
        for (int i = 0; i < points.length; i++)
        {
            info.getItems()[i].getPoint().copyToPoint(points[i]);
        }

        if (context.isPathOpen())
        {
            context.getClipFont().addLines(points);
        }
        else
        {
            // No target check is made, so applyPoints runs whenever no path is open.
            applyPoints(points, context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applyPoints(Point3[] points, RenderContext2 context);
}
