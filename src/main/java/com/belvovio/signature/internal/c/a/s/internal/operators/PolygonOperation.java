/*
 * Copies a record's item points into an integer array and adds them as a polygon to the context's
 * clip-font path while a path is open; otherwise a subclass draws them via applyPolygon, but only
 * if the context has a target.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxFlagsItemsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;

public abstract class PolygonOperation extends VisitorHandler
{
    protected PolygonOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final BoxFlagsItemsRecord info = (BoxFlagsItemsRecord) (element);
        // The flags value is used as the point count, clamped between zero and the item count:
        // flags 6 with 4 items gives 4 points, and a negative value gives an empty polygon.
        Point3[] points = (Point3[]) ArrayHelper.toJavaArray(ArrayHelper
            .createInstance(TypeHelper.getType(Point3.class),
                (int) Math.max(0, Math.min(info.getFlags(), info.getItems().length))));
        for (int i = 0; i < points.length; i++)
        {
            info.getItems()[i].getPoint().copyToPoint(points[i]);
        }

        if (context.isPathOpen())
        {
            context.getClipFont().addPolygon(points);
        }
        else if (context.getTarget() != null)
        {
            applyPolygon(points, context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        // True only outside a path; process still handles the inside case.
        return !context.isPathOpen();
    }

    protected abstract void applyPolygon(Point3[] points, RenderContext2 context);
}
