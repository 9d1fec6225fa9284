/*
 * Plots a single colored pixel: the subclass supplies a matrix from the context, the record's
 * pixel position is transformed by it, and the result is written to the context's text renderer
 * with the record's color as ARGB.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ColoredPixel;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class BrushOperation extends VisitorHandler
{
    protected BrushOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final ColoredPixel info = (ColoredPixel) (element);
        Matrix2 matrix = createBrush(context);
        // Wrapped in a one-element array because transformFloatPoints takes an array, and the
        // transformed position is then read back from point[0].
        PointF2[] point = new PointF2[] {info.getPixel().toPointF()};
        matrix.transformFloatPoints(point);

        context.getTextRenderer().setPixel(
            TypeHelper.convertToInt(point[0].getX(), 13), TypeHelper.convertToInt(point[0].getY(), 13),
            info.getColor().getValue().toArgb());
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        // Always false, whatever the record or context.
        return false;
    }

    public abstract Matrix2 createBrush(RenderContext2 context);
}
