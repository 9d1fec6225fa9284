/*
 * Rebuilds a path from a record's point list and per-point flag bytes: the points are copied into
 * an integer array, each flag byte is translated into a path point type, and the two arrays build
 * a GraphicsPath2. The path then goes to the context's clip-font path while one is open, or to
 * applyPathData when the context has a target.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PayloadElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayHelper;

public abstract class PathDataOperation extends VisitorHandler
{
    protected PathDataOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final PayloadElement info = (PayloadElement) (element);
        // The timestamp field serves as the point count here, clamped between zero and the number
        // of segments.
        Point3[] points = (Point3[]) ArrayHelper.toJavaArray(ArrayHelper
            .createInstance(TypeHelper.getType(Point3.class),
                (int) Math.max(0, Math.min(info.getTimestamp(), info.getSegments().length))));
        for (int i = 0; i < points.length; i++)
        {
            info.getSegments()[i].getPoint().copyToPoint(points[i]);
        }

        // Map each record point flag to a path point type
        byte[] types = new byte[info.getPayload().length];
        for (int i = 0; i < info.getPayload().length; i++)
        {
            byte newValue = 0;
            byte value = info.getPayload()[i];
            // Both 0x02 and 0x04 set maps to 0, dropping the 0x01 bit as well; for example 0x07
            // gives 0.
            if ((value & 0x06) == 0x06)
            {
                newValue = (byte)0;
            }
            else
            {
                // 0x02 alone gives 0x01 and 0x04 alone gives 0x03; a byte with neither, such as
                // 0x00, stays 0.
                if ((value & 0x02) == 0x02)
                {
                    newValue = (byte) (newValue & 0xff | 0x01);
                }
                else if ((value & 0x04) == 0x04)
                {
                    newValue = (byte) (newValue & 0xff | 0x03);
                }

                // Bit 0x01 adds 0x80 on top, so 0x03 becomes 0x81 and 0x05 becomes 0x83.
                if ((value & 0x01) == 0x01)
                {
                    newValue = (byte) (newValue & 0xff | 0x80);
                }
            }

            types[i] = newValue;
        }

        GraphicsPath2 path = new GraphicsPath2(points, types);
        if (context.isPathOpen())
        {
            context.getClipFont().addPath(path, false);
        }
        else if (context.getTarget() != null)
        {
            applyPathData(path, context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applyPathData(GraphicsPath2 path, RenderContext2 context);
}
