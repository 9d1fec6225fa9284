/*
 * Converts a drawing-side path of figures into a ShapePath that can be rendered. toGraphicsPath
 * walks each figure's shapes and hands each one to an append helper chosen by its runtime type.
 * Polylines, splines, polycurves and rectangles are added straight from their points. Ellipses,
 * arcs, closed arcs and text are first laid out axis-aligned in a temporary region, which
 * appendShape then maps onto the shape's corner points before it is merged into the result. Each
 * temporary region, matrix and font is disposed in a finally block, so it is released even when a
 * step throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.AngleCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.converters3.StringFormatConverter;
import com.belvovio.signature.internal.c.a.pd.internal.segments.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.ArcBase;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.BezierPath;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.ClosedArc;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.EllipseShape2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.PolyLine;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.RectangleBase;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.RectangleShape2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.SplineCurve;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.TextShape2;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.imaging.paths.ShapePath;

public final class GraphicsPathConverter {
    /**
     * Returns null when gPath is null; otherwise it returns a new ShapePath that the caller must
     * dispose.
     */
    public static ShapePath toGraphicsPath(GraphicsPath3 gPath) {
        ShapePath path = null;
        if (gPath != null) {
            path = new ShapePath();
            // The path is disposed unless the conversion completed.
            boolean disposePath = true;
            try {
                path.setFillMode(gPath.getFillMode());
                for (GraphicsPath2 figure : gPath.getFigures()) {
                    // Called once per figure, before any of that figure's shapes are appended.
                    path.markDirty();
                    for (PathShape shape : figure.getShapes()) {
                        // A shape without segments adds nothing, not even an empty subpath.
                        if (!shape.hasSegments()) {
                            continue;
                        }
                        // The type checks run in this order and the first match wins, so a shape
                        // matching several types takes the earliest branch; a shape matching none
                        // is skipped silently.
                        if (TypeHelper.isInstance(shape, SplineCurve.class)) {
                            appendPolylineShape(path, TypeHelper.<SplineCurve>cast(shape, SplineCurve.class));
                        } else if (TypeHelper.isInstance(shape, BezierPath.class)) {
                            appendPolycurveShape(path, TypeHelper.<BezierPath>cast(shape, BezierPath.class));
                        } else if (TypeHelper.isInstance(shape, PolyLine.class)) {
                            appendPolygonShape(path, (PolyLine) TypeHelper.<PolyLine>cast(shape, PolyLine.class));
                        } else if (TypeHelper.isInstance(shape, TextShape2.class)) {
                            appendTransformedShape(path, TypeHelper.<TextShape2>cast(shape, TextShape2.class));
                        } else if (TypeHelper.isInstance(shape, ClosedArc.class)) {
                            appendBezierShape(path, TypeHelper.<ClosedArc>cast(shape, ClosedArc.class));
                        } else if (TypeHelper.isInstance(shape, ArcBase.class)) {
                            appendArcShape(path, (ArcBase) TypeHelper.<ArcBase>cast(shape, ArcBase.class));
                        } else if (TypeHelper.isInstance(shape, EllipseShape2.class)) {
                            appendEllipseShape(path, (EllipseShape2) TypeHelper.<EllipseShape2>cast(shape, EllipseShape2.class));
                        } else if (TypeHelper.isInstance(shape, RectangleShape2.class)) {
                            appendRectangleShape(path, (RectangleShape2) TypeHelper.<RectangleShape2>cast(shape, RectangleShape2.class));
                        }
                    }
                    // Closing happens after all of the figure's shapes are appended, so it closes
                    // the figure's last subpath.
                    if (figure.isClosed()) {
                        path.closePath();
                    }
                }
                // If any append throws, the exception propagates after the finally block, so no
                // caller receives a half-built path.
                disposePath = false;
            } finally {
                if (disposePath) {
                    path.dispose();
                }
            }
        }
        return path;
    }

    private static void appendRectangleShape(ShapePath path, RectangleShape2 shape) {
        // The corners go in top-left, top-right, bottom-right, bottom-left order so the polygon
        // traces the outline without crossing. The stored corners already carry any rotation, so
        // no matrix from appendShape is applied.
        path.addPolygon(PointConverter.toPoints(new PointF2[]{shape.getTopLeft(), shape.getTopRight(), shape.getBottomRight(), shape.getBottomLeft()}));
    }

    private static void appendEllipseShape(ShapePath path, EllipseShape2 shape) {
        // A separate region keeps the transform in appendShape from touching shapes already in
        // path.
        ShapePath region = new ShapePath();
        try {
            // The ellipse is built axis-aligned at the shape's top-left with its width and height,
            // then transformed to fit its real corners.
            region.addEllipse(new RectangleF2(shape.getTopLeft().getX(), shape.getTopLeft().getY(), (float) shape.getWidth(), (float) shape.getHeight()));
            appendShape(region, shape);
            path.addPath(region, true);
        } finally {
            region.dispose();
        }
    }

    private static void appendArcShape(ShapePath path, ArcBase shape) {
        ShapePath region = new ShapePath();
        try {
            // The start and sweep angles are passed unchanged, and the pie is transformed with the
            // shape's corners afterwards.
            region.addPie(shape.getTopLeft().getX(), shape.getTopLeft().getY(), (float) shape.getWidth(), (float) shape.getHeight(), shape.getStartAngle(), shape.getSweepAngle());
            appendShape(region, (RectangleBase) shape);
            path.addPath(region, true);
        } finally {
            region.dispose();
        }
    }

    private static void appendBezierShape(ShapePath path, ClosedArc shape) {
        ShapePath region = new ShapePath();
        try {
            RectangleF2 r = new RectangleF2(shape.getTopLeft().getX(), shape.getTopLeft().getY(), (float) shape.getWidth(), (float) shape.getHeight());
            // The region is marked the same way toGraphicsPath marks each figure before the arc is
            // added.
            region.markDirty();
            region.addArc(r, shape.getStartAngle(), shape.getSweepAngle());
            appendShape(region, (RectangleBase) shape);
            // A closed arc is closed inside the region and merged with false; an open one is
            // merged with true. The early return still runs the finally block, so the region is
            // disposed in both cases.
            if (shape.isClosed()) {
                region.closePath();
                path.addPath(region, false);
                return;
            }
            path.addPath(region, true);
        } finally {
            region.dispose();
        }
    }

    private static void appendPolygonShape(ShapePath path, PolyLine shape) {
        // Closed polylines become polygons and open ones become polylines, built from the same
        // converted point array.
        if (shape.isClosed()) {
            path.addPolygon(PointConverter.toPoints(shape.getPoints()));
        } else {
            path.addPolyline(PointConverter.toPoints(shape.getPoints()));
        }
    }

    private static void appendPolycurveShape(ShapePath path, BezierPath shape) {
        // Segments are appended in order: Bezier segments add a cubic with start, two control
        // points and end, and any other segment adds a straight line between its endpoints.
        for (LineSegment2 segment : shape.getSegments()) {
            if (TypeHelper.isInstance(segment, BezierSegment2.class)) {
                BezierSegment2 bezier = TypeHelper.<BezierSegment2>cast(segment, BezierSegment2.class);
                path.addBezier(PointConverter.toPoint(bezier.getStartPoint()), PointConverter.toPoint(bezier.getControlPoint1()), PointConverter.toPoint(bezier.getControlPoint2()), PointConverter.toPoint(bezier.getEndPoint()));
            } else {
                path.addLine(PointConverter.toPoint(segment.getStartPoint()), PointConverter.toPoint(segment.getEndPoint()));
            }
        }
    }

    private static void appendPolylineShape(ShapePath path, SplineCurve shape) {
        // The shape's tension is passed through unchanged to the closed or open curve.
        if (shape.isClosed()) {
            path.addClosedCurve(PointConverter.toPoints(shape.getPoints()), shape.getTension());
        } else {
            path.addCurve(PointConverter.toPoints(shape.getPoints()), shape.getTension());
        }
    }

    private static void appendTransformedShape(ShapePath path, TextShape2 shape) {
        // The text is laid out in the axis-aligned box at the shape's top-left; appendShape then
        // maps that box onto the shape's corners.
        RectangleF2 r = new RectangleF2(shape.getTopLeft().getX(), shape.getTopLeft().getY(), (float) shape.getWidth(), (float) shape.getHeight());
        FontInstance font = MatrixFactory.createFont(shape.getStyle());
        try {
            ShapePath region = new ShapePath();
            try {
                region.addString(shape.getText(), font.getFamily(), font.getFontStyle(), font.getSize(), r, StringFormatConverter.convertStringFormat(shape.getFormat()));
                appendShape(region, (RectangleBase) shape);
                path.addPath(region, true);
            } finally {
                region.dispose();
            }
        } finally {
            // The outer finally releases the font after the inner one has released the region, and
            // it checks for null before disposing.
            if (font != null) {
                font.dispose();
            }
        }
    }

    /**
     * Builds a matrix from the top-left, top-right and bottom-left corners and transforms path in
     * place; the matrix is disposed even if the transform fails.
     */
    private static void appendShape(ShapePath path, RectangleBase shape) {
        Matrix2 matrix = AngleCalculator.computeAngle(shape.getTopLeft(), shape.getTopRight(), shape.getBottomLeft());
        try {
            path.transform(matrix);
        } finally {
            matrix.dispose();
        }
    }

    private GraphicsPathConverter() {
    }
}
