/*
 * Builds one path from a record holding several polylines: a counts array gives how many points
 * each polyline takes from a shared, consecutive item list, and the lines are added figure by
 * figure. The finished path goes to the context's clip-font path while a path is open, or to
 * applyPath when a target exists.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LongArrayElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;

public abstract class CompoundPathOperation extends VisitorHandler
{
    protected CompoundPathOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final LongArrayElement info = (LongArrayElement) (element);

        // Index into the shared items; each polyline starts where the previous one stopped.
        int currPoint = 0;
        GraphicsPath2 path = new GraphicsPath2();
        // The stored count is read as an unsigned 32-bit value and capped by the counts array
        // length.
        long polygonCount = Math.min(info.getOffset5() & 0xFFFFFFFFL, info.getValues().length);
        for (int i = 0; i < polygonCount; i++)
        {
            // Each count is capped by the items still unused, so with 5 items and counts 3 and 4
            // the second polyline gets only 2 points; a negative result becomes 0.
            int pointsCount = (int) Math.max(0,
                Math.min(info.getValues()[i], info.getItems().length - currPoint));
            PointF2[] points = (PointF2[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(
                TypeHelper.getType(PointF2.class), pointsCount));
            for (int j = 0; j < pointsCount; j++)
            {
                info.getItems()[currPoint + j].getCoordinates().copyToPointF(
                    points[j]);
            }
            path.addLines(points);
            currPoint += pointsCount;
        }

        if (context.isPathOpen())
        {
            context.getClipFont().addPath(path, false);
        }
        else if (context.getTarget() != null)
        {
            applyPath(path, context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applyPath(GraphicsPath2 path, RenderContext2 context);
}
