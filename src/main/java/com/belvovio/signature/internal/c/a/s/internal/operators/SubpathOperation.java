/*
 * Builds one path from a record of several closed polygons: a counts array says how many points
 * each takes from a shared, consecutive item list, and each polygon's lines are added and closed
 * before the next begins. The path's fill mode comes from the context, and the result goes to the
 * context's clip-font path while a path is open, or to applySubpaths otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SubpathsRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;

public abstract class SubpathOperation extends VisitorHandler
{
    protected SubpathOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final SubpathsRecord info = (SubpathsRecord) (element);

        int currPoint = 0;
        // The constructor gets 0 when the context's fill mode is 1 and 1 for any other value.
        GraphicsPath2 path = new GraphicsPath2(
            (context.getFillMode() == 1L) ? 0 : 1);
        long polygonCount = Math.min(info.getOffset6() & 0xFFFFFFFFL, info.getValues().length);
        for (int i = 0; i < polygonCount; i++)
        {
            // Each count is capped by the unused items, so 6 items with counts 4 and 4 give
            // polygons of 4 and 2 points; a negative result becomes 0.
            int pointsCount = (int) Math.max(0,
                Math.min(info.getValues()[i], info.getItems().length - currPoint));
            PointF2[] points = (PointF2[]) ArrayHelper.toJavaArray(ArrayHelper
                .createInstance(TypeHelper.getType(PointF2.class), pointsCount));
            for (int j = 0; j < pointsCount; j++)
            {
                info.getItems()[currPoint + j].getPoint().copyToPointF(
                    points[j]);
            }
            path.addLines(points);
            // Closing inside the loop ends each polygon's figure before the next polygon's lines
            // are added.
            path.closeFigures();
            currPoint += pointsCount;
        }

        if (context.isPathOpen())
        {
            context.getClipFont().addPath(path, false);
        }
        else
        {
            applySubpaths(path, context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applySubpaths(GraphicsPath2 path, RenderContext2 context);
}
