/*
 * Turns a public path of figures and shapes into a GraphicsPath2 by copying the fill mode and then
 * adding each figure's shapes through a helper chosen by the shape's type. Ellipse, pie, arc and
 * text shapes are first built in a temporary path and rotated by addProjectedRectangle using their
 * corner points. The temporary path is then merged into the result and disposed. Rectangle,
 * polygon, curve and Bezier shapes go straight into the result as points converted by
 * PointConverter. The caller owns the result on success; if conversion throws, the result is
 * disposed here.
 */
package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.c.a.i.ShapeSegment;
import com.belvovio.signature.internal.c.a.i.extensions.StringFormatExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.AngleCalculator;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.shapes.ArcShape;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.shapes.CurveShape;
import com.belvovio.signature.internal.c.a.i.shapes.EllipseShape;
import com.belvovio.signature.internal.c.a.i.shapes.PieShape;
import com.belvovio.signature.internal.c.a.i.shapes.PolygonShape;
import com.belvovio.signature.internal.c.a.i.shapes.RectangleProjectedShape;
import com.belvovio.signature.internal.c.a.i.shapes.RectangleShape;
import com.belvovio.signature.internal.c.a.i.shapes.TextShape;
import com.belvovio.signature.internal.c.a.i.shapesegments.BezierSegment;

/**
 * Converts public graphics paths into internal graphics paths.
 *
 */
public final class GraphicsPathConverter
{
    /**
     * Returns null for a null path; otherwise returns a new GraphicsPath2 that the caller must
     * dispose.
     */
    public static GraphicsPath2 convertGraphicsPath(GraphicsPath path)
    {
        GraphicsPath2 result = null;
        if (path != null)
        {
            result = new GraphicsPath2();

            // Cleared only after every figure has been added, so an exception from any helper
            // makes the finally block dispose the partly built result instead of returning it.
            boolean needToDisposeResult = true;
            try
            {
                result.setFillMode(path.getFillMode());
                for (Figure f : path.getFigures())
                {
                    // Called once per figure, before any of that figure's shapes are added.
                    result.markDirty();
                    // Shapes without segments are skipped. For the rest, the first matching type
                    // in the chain picks the helper, and a shape of none of these types adds
                    // nothing.
                    for (Shape s : f.getShapes())
                        if (s.hasSegments())
                        {
                            if (TypeHelper.isInstance(s, CurveShape.class))
                                addCurve(result, TypeHelper.cast(s, CurveShape.class));
                            else if (TypeHelper.isInstance(s, BezierShape.class))
                                addBezier(result, TypeHelper.cast(s, BezierShape.class));
                            else if (TypeHelper.isInstance(s, PolygonShape.class))
                                addPolygon(result, TypeHelper.cast(s, PolygonShape.class));
                            else if (TypeHelper.isInstance(s, TextShape.class))
                                addText(result, TypeHelper.cast(s, TextShape.class));
                            else if (TypeHelper.isInstance(s, ArcShape.class))
                                addArc(result, TypeHelper.cast(s, ArcShape.class));
                            else if (TypeHelper.isInstance(s, PieShape.class))
                                addPie(result, TypeHelper.cast(s, PieShape.class));
                            else if (TypeHelper.isInstance(s, EllipseShape.class))
                                addEllipse(result, TypeHelper.cast(s, EllipseShape.class));
                            else if (TypeHelper.isInstance(s, RectangleShape.class))
                                addRectangle(result, TypeHelper.cast(s, RectangleShape.class));
                   }
                   // Closing happens only after all of the figure's shapes are in the result;
                   // figures that are not closed are left open.
                   if (f.isClosed())
                       result.closeOpenFigures();
                }
                needToDisposeResult = false;
            }
            finally
            {
                if (needToDisposeResult)
                    result.dispose();
            }
        }

        return result;
    }

    private static void addRectangle(GraphicsPath2 path, RectangleShape rectangle)
    {
        // Corners go in the order left-top, right-top, right-bottom, left-bottom, so consecutive
        // points follow the perimeter and the closing edge runs from left-bottom back to left-top.
        path.addClosedPolygon(PointConverter.convertPoints(new PointF[] {
                rectangle.getLeftTop(),
                rectangle.getRightTop(),
                rectangle.getRightBottom(),
                rectangle.getLeftBottom() }));
    }

    private static void addEllipse(GraphicsPath2 path, EllipseShape ellipse)
    {
        // The ellipse gets its own path so that the rotation from addProjectedRectangle moves only
        // this shape and not the shapes already in the result.
        GraphicsPath2 ellipsePath = new GraphicsPath2();
        try
        {
            // The unrotated bounds start at the left-top corner and use the rectangle width and
            // height cast to float; the rotation is applied afterwards.
            ellipsePath.addEllipse(new RectangleF2(ellipse.getLeftTop().getX(), ellipse.getLeftTop().getY(), (float)ellipse.getRectangleWidth(), (float)ellipse.getRectangleHeight()));
            addProjectedRectangle(ellipsePath, ellipse);
            path.addPath(ellipsePath, true);
        }
        finally
        {
            ellipsePath.dispose();
        }
    }

    private static void addPie(GraphicsPath2 path, PieShape pie)
    {
        GraphicsPath2 piePath = new GraphicsPath2();
        try
        {
            // The pie is laid out in its unrotated bounds with the start and sweep angles passed
            // through unchanged, then rotated like the ellipse.
            piePath.addPie(pie.getLeftTop().getX(),
                    pie.getLeftTop().getY(),
                    (float)pie.getRectangleWidth(),
                    (float)pie.getRectangleHeight(),
                    pie.getStartAngle(),
                    pie.getSweepAngle());
            addProjectedRectangle(piePath, pie);
            // Merged with false, as closed arcs are, while ellipse, text and open arcs pass true.
            path.addPath(piePath, false);
        }
        finally
        {
            piePath.dispose();
        }
    }

    private static void addArc(GraphicsPath2 path, ArcShape arc)
    {
        GraphicsPath2 arcPath = new GraphicsPath2();
        try
        {
            RectangleF2 rect = new RectangleF2(arc.getLeftTop().getX(), arc.getLeftTop().getY(), (float)arc.getRectangleWidth(), (float)arc.getRectangleHeight());
            // Marked dirty before the arc is added, in the same way each figure of the result is
            // marked before its shapes.
            arcPath.markDirty();
            arcPath.addArc(rect, arc.getStartAngle(), arc.getSweepAngle());
            addProjectedRectangle(arcPath, arc);

            // A closed arc has its figure closed inside the temporary path before merging and is
            // merged with false; an open arc is merged with true.
            if (arc.isClosed())
            {
                arcPath.closeOpenFigures();
                path.addPath(arcPath, false);
            }
            else
            {
                path.addPath(arcPath, true);
            }
        }
        finally
        {
            arcPath.dispose();
        }
    }

    private static void addPolygon(GraphicsPath2 path, PolygonShape polygon)
    {
        // Both branches use the same converted points: a closed polygon becomes a closed polygon
        // figure, an open one a polyline.
        if (polygon.isClosed())
            path.addClosedPolygon(PointConverter.convertPoints(polygon.getPoints()));
        else
            path.addPolyline(PointConverter.convertPoints(polygon.getPoints()));
    }

    private static void addBezier(GraphicsPath2 path, BezierShape bezier)
    {
        // Segments are added in their listed order. A BezierSegment adds a cubic curve from its
        // start point through two control points to its end point; any other segment adds a
        // straight line between its start and end points.
        for (ShapeSegment segment : bezier.getSegments())
        {
            if (TypeHelper.isInstance(segment, BezierSegment.class))
            {
                BezierSegment bs = TypeHelper.cast(segment, BezierSegment.class);
                path.addBezier(
                        PointConverter.convertPointF(bs.getStartPoint()),
                        PointConverter.convertPointF(bs.getFirstControlPoint()),
                        PointConverter.convertPointF(bs.getSecondControlPoint()),
                        PointConverter.convertPointF(bs.getEndPoint()));
            }
            else
            {
                path.addLine(
                        PointConverter.convertPointF(segment.getStartPoint()),
                        PointConverter.convertPointF(segment.getEndPoint()));
            }
        }
    }

    private static void addCurve(GraphicsPath2 path, CurveShape curve)
    {
        // Both branches pass the converted points and the curve's tension; closed curves use
        // addCardinalSpline and open curves addCurveSpline.
        if (curve.isClosed())
            path.addCardinalSpline(PointConverter.convertPoints(curve.getPoints()), curve.getTension());
        else
            path.addCurveSpline(PointConverter.convertPoints(curve.getPoints()), curve.getTension());
    }

    private static void addText(GraphicsPath2 path, TextShape text)
    {
        RectangleF2 rect = new RectangleF2(text.getLeftTop().getX(), text.getLeftTop().getY(), (float)text.getRectangleWidth(), (float)text.getRectangleHeight());
        // The converted font is disposed in the outer finally, which checks for null because
        // fromFont returns null for a null font.
        GdiFont f = FontUtils.fromFont(text.getFont());
        try
        {
            GraphicsPath2 tempPath = new GraphicsPath2();
            try
            {
                // Family, style and size come from the converted font, and the text format is
                // converted to the internal string format before the text is laid out in rect.
                tempPath.drawString(text.getText(), f.getFamily(), f.getStyle(), f.getSize(), rect, StringFormatExtensions.toGdiStringFormat(text.getTextFormat()));
                addProjectedRectangle(tempPath, text);
                path.addPath(tempPath, true);
            }
            finally
            {
                tempPath.dispose();
            }
        }
        finally
        {
            if (f != null)
                f.dispose();
        }
    }

    private static void addProjectedRectangle(GraphicsPath2 path, RectangleProjectedShape projectedRectangle)
    {
        // The matrix is derived from three corners (left-top, right-top, left-bottom) and is
        // disposed after the transform, even if the transform throws.
        Matrix2 rotateRadians = AngleCalculator.computeAngle(projectedRectangle.getLeftTop(), projectedRectangle.getRightTop(), projectedRectangle.getLeftBottom());
        try
        {
            path.transform(rotateRadians);
        }
        finally
        {
            rotateRadians.dispose();
        }
    }

    private GraphicsPathConverter() { }
}
