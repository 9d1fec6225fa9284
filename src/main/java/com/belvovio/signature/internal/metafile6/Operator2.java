/*
 * Base type for record players. Callers go through draw, which hands the record and the shared
 * render state to the subclass's render. Two static helpers turn arrays of parsed record data into
 * point and rectangle arrays.
 */
package com.belvovio.signature.internal.metafile6;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class Operator2
{
    /**
     * Final, so every player is entered through this one method and subclasses change behavior
     * only in render.
     */
    public final void draw(RecordBase3 operation, MetafileRenderState metafile)
    {
        render(operation, metafile);
    }

    protected abstract void render(RecordBase3 operation, MetafileRenderState metafile);

    /**
     * Null input gives null and an empty array gives an empty result. Otherwise the result at
     * index i receives the data read from input i, one pass in index order.
     */
    public static PointF2[] toOutputArray(ObjectData[] points)
    {
        if (points == null)
        {
            return null;
        }
        PointF2[] points2 = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.toType(PointF2.class), points.length));
        for (int i = 0; i < points.length; i++)
        {
            points[i].getData().readInto(points2[i]);
        }
        return points2;
    }

    /**
     * Same shape as toOutputArray but protected. Each definition is written into the rectangle at
     * the matching index; null input gives null.
     */
    protected static RectangleF2[] toOutputNodes(FormatBase[] bounds)
    {
        if (bounds == null)
        {
            return null;
        }
        RectangleF2[] bounds2 = (RectangleF2[]) (RectangleF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.toType(RectangleF2.class), bounds.length));
        for (int i = 0; i < bounds.length; i++)
        {
            bounds[i].getDefinition().writeInto(bounds2[i]);
        }
        return bounds2;
    }
}
