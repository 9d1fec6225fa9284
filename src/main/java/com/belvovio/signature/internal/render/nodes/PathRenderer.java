/*
 * Turns a GlyphPath subtree into a GraphicsPath2. Entering a GlyphPath starts a fresh builder with
 * its fill mode, figures open and optionally close subpaths, and polylines and Bézier segments
 * append geometry. Callers read the result through getBuilder, and a GlyphPath must be entered
 * before any figure or segment so that the builder exists.
 */
package com.belvovio.signature.internal.render.nodes;

import com.belvovio.signature.internal.c.a.s.internal.diagram.BezierSegment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.diagram.PathFigure;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PathRenderer extends DiagramWalker
{
    private GraphicsPath2 builder;

    /**
     * Returns the builder of the last GlyphPath entered, or the one a subclass set.
     */
    public final GraphicsPath2 getBuilder()
    {
        return builder;
    }

    protected final void setBuilder(GraphicsPath2 value)
    {
        builder = value;
    }

    @Override
    public void onEnter(GlyphPath elem)
    {
        // Replaces any earlier builder, which is not kept here.
        builder = new GraphicsPath2(elem.getFillMode());
    }

    @Override
    public void onEnter(PathFigure elem)
    {
        builder.startFigure();
    }

    @Override
    public void onLeave(PathFigure elem)
    {
        // Only figures marked closed are closed; open ones stay open until the next startFigure.
        if (elem.isClosed())
        {
            builder.closeFigure();
        }
    }

    @Override
    public void onVisit(Polyline elem)
    {
        PointF2[] pointFs = elem.getPoints().toArray(new PointF2[0]);
        // A single point is passed on unchanged. Example: (3,4), (3,4), (3,4) becomes (3,4),
        // (3,4), (3.5,4).
        if (pointFs != null && pointFs.length > 1)
        {
            // When all points coincide, the last one is nudged so the line still has a length.
            boolean allSame = true;
            PointF2 current = pointFs[0].copy();
            for (int i = 1; i < pointFs.length; i++)
            {
                if (PointF2.opInequality(current, pointFs[i]))
                {
                    allSame = false;
                    break;
                }
            }
            if (allSame)
            {
                pointFs[pointFs.length - 1] = new PointF2(current.getX() + 0.5f, current.getY());
            }
        }
        builder.addLines(pointFs);
    }

    @Override
    public void onVisit(BezierSegment elem)
    {
        // A curve whose points all coincide (to two decimals) is added as a plain line.
        if (MathUtil.roundToDigits(elem.getCurve().getStart().getX(), 2)
            == MathUtil.roundToDigits(elem.getCurve().getFirstControl().getX(), 2) && MathUtil.roundToDigits(
                elem.getCurve().getStart().getY(), 2) == MathUtil.roundToDigits(elem.getCurve().getFirstControl().getY(),
                    2) && MathUtil.roundToDigits(elem.getCurve().getFirstControl().getX(), 2)
                        == MathUtil.roundToDigits(elem.getCurve().getSecondControl().getX(), 2) && MathUtil.roundToDigits(
                            elem.getCurve().getFirstControl().getY(), 2) == MathUtil.roundToDigits(
                                elem.getCurve().getSecondControl().getY(), 2) && MathUtil.roundToDigits(
                                    elem.getCurve().getSecondControl().getX(), 2) == MathUtil.roundToDigits(
                                        elem.getCurve().getEnd().getX(), 2) && MathUtil.roundToDigits(
                                            elem.getCurve().getSecondControl().getY(), 2) == MathUtil.roundToDigits(
                                                elem.getCurve().getEnd().getY(), 2))
        {
            // The line runs between the unrounded start and end points. Example: a start of
            // (1.001, 2) with both controls and the end at (1.004, 2) all round to (1.00, 2.00),
            // so a line from (1.001, 2) to (1.004, 2) is added.
            builder.addLine(elem.getCurve().getStart().copy(), elem.getCurve().getEnd().copy());
        }
        else
        {
            // Otherwise all four points are copied into a cubic Bézier.
            builder.addBezier(elem.getCurve().getStart().copy(), elem.getCurve().getFirstControl().copy(),
                elem.getCurve().getSecondControl().copy(), elem.getCurve().getEnd().copy());
        }
    }
}
