/*
 * Turns a record's list of region coordinates into an integer point array and routes it: while a
 * path is open the points are appended to the context's clip-font path as Bézier segments,
 * otherwise a subclass draws them through applyBezier.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipRegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;

public abstract class BezierOperation extends VisitorHandler
{
    protected BezierOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final ClipRegionRecord info = (ClipRegionRecord) (element);
        // The array length is the record's handle value clamped between zero and the number of
        // sub-regions, so a count of 10 with 4 sub-regions gives 4 points and a negative count
        // gives none.
        Point3[] points = (Point3[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(
            TypeHelper.getType(Point3.class),
            (int) Math.max(0, Math.min(info.getHandle(), info.getSubRegions().length))));
        for (int i = 0; i < points.length; i++)
        {
            info.getSubRegions()[i].getCoordinates().copyToPoint(points[i]);
        }

        if (context.isPathOpen())
        {
            context.getClipFont().addBeziers(points);
        }
        else if (context.getTarget() != null)
        {
            // Outside a path, drawing happens only when the context has a target; with none the
            // record is dropped.
            applyBezier(points, context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applyBezier(Point3[] points, RenderContext2 context);
}
