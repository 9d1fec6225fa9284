/*
 * Builds a renderable GraphicsPath from a GraphicsPathData description. convert sets the fill rule
 * from the source flags, starts a subpath per figure, hands each item to a private add method
 * chosen by its runtime type, and closes figures marked closed. The methods for rectangle-like
 * items draw into a temporary path and rotate it with applyQuadrilateralTransform from the item's
 * corner points. They then append it and dispose the temporary path in a finally block. Points go
 * through PointConverter; text also uses FontConverter and StringFormatConverter.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.PointF;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.geometry.GraphicsPath;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.geometry.Matrix;
import com.belvovio.signature.internal.c.a.a.g.imaging2.AngleCalculator;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.GraphicsPathData;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeSet;
import com.belvovio.signature.internal.geometry.pairs.BoundsPair;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.BezierPath;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.ClosedRoundedRectangle;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.Polyline;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.Quadrilateral;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.RectangleBase;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.shapes.RectangleShape;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.RoundedRectangle;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.TensionPolyline;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.TextBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class GraphicsPathConverter {
    /**
     * Returns null for null input; otherwise the caller owns the returned path and is responsible
     * for disposing it.
     */
    public static GraphicsPath convert(GraphicsPathData source) {
        GraphicsPath result = null;

        if (source == null) {
            return result;
        }

        result = new GraphicsPath();
        // success records whether the loop finished, so the finally block disposes a half-built
        // path when any add method throws instead of returning or leaking it.
        boolean success = false;

        try {
            result.setFillRule(source.getFlags());

            for (PathFigure figure : source.getFigures()) {
                result.markNewSubpath();
                for (RangeSet item : figure.getItems()) {
                    // Items for which isEmpty returns false are skipped; only the rest reach the
                    // type checks below.
                    if (!item.isEmpty()) {
                        continue;
                    }

                    // The checks run in this order and the first match wins, so reordering them
                    // changes which add method handles an item whose class passes more than one
                    // check; items matching none are dropped without error.
                    if (TypeUtils.isInstanceOf(item, TensionPolyline.class)) {
                        addTensionPolyline(result, TypeUtils.castTo(item, TensionPolyline.class));
                    } else if (TypeUtils.isInstanceOf(item, BezierPath.class)) {
                        addBezierPath(result, TypeUtils.castTo(item, BezierPath.class));
                    } else if (TypeUtils.isInstanceOf(item, Polyline.class)) {
                        addPolylineShape(result, TypeUtils.castTo(item, Polyline.class));
                    } else if (TypeUtils.isInstanceOf(item, TextBlock.class)) {
                        addTextBlock(result, TypeUtils.castTo(item, TextBlock.class));
                    } else if (TypeUtils.isInstanceOf(item, ClosedRoundedRectangle.class)) {
                        addClosedRoundedRectangle(result, TypeUtils.castTo(item, ClosedRoundedRectangle.class));
                    } else if (TypeUtils.isInstanceOf(item, RoundedRectangle.class)) {
                        addRoundedRectangle(result, TypeUtils.castTo(item, RoundedRectangle.class));
                    } else if (TypeUtils.isInstanceOf(item, RectangleBase.class)) {
                        addRectangleBase(result, TypeUtils.castTo(item, RectangleBase.class));
                    } else if (TypeUtils.isInstanceOf(item, RectangleShape.class)) {
                        addRectangle(result, TypeUtils.castTo(item, RectangleShape.class));
                    }
                }

                // Closing happens after every item of the figure has been added, so it acts on the
                // whole subpath begun by markNewSubpath above.
                if (figure.isClosed()) {
                    result.closeFigure();
                }
            }

            success = true;
        } finally {
            if (!success) {
                result.dispose();
            }
        }

        return result;
    }

    private static void addRectangle(GraphicsPath result, RectangleShape item) {
        // The corners are passed as top-left, top-right, bottom-right, bottom-left, so the polygon
        // walks the outline without crossing itself.
        result.addPolygon(PointConverter.toPoints(new PointF[]{
                item.getTopLeft(),
                item.getTopRight(),
                item.getBottomRight(),
                item.getBottomLeft()
        }));
    }

    private static void addRectangleBase(GraphicsPath result, RectangleBase item) {
        GraphicsPath path = new GraphicsPath();

        try {
            // The ellipse is laid out axis-aligned from the top-left corner, width and height; any
            // rotation of the quadrilateral is applied afterwards by the transform.
            path.addEllipseInBounds(new FloatRectangle(item.getTopLeft().getX(),
                    item.getTopLeft().getY(), (float) item.getWidth(), (float) item.getHeight()));
            applyQuadrilateralTransform(path, item);
            // appendPath receives true here, as for most temporary paths; only a
            // ClosedRoundedRectangle flagged last passes false.
            result.appendPath(path, true);
        } finally {
            path.dispose();
        }
    }

    private static void addRoundedRectangle(GraphicsPath result, RoundedRectangle item) {
        GraphicsPath path = new GraphicsPath();

        try {
            // addPie gets the axis-aligned box and the item's two radius values; rotation follows
            // in the next step.
            path.addPie(item.getTopLeft().getX(), item.getTopLeft().getY(),
                    (float) item.getWidth(), (float) item.getHeight(),
                    item.getRadiusX(), item.getRadiusY());
            applyQuadrilateralTransform(path, item);
            result.appendPath(path, true);
        } finally {
            path.dispose();
        }
    }

    private static void addClosedRoundedRectangle(GraphicsPath result, ClosedRoundedRectangle item) {
        GraphicsPath path = new GraphicsPath();

        try {
            FloatRectangle rectangle = new FloatRectangle(item.getTopLeft().getX(),
                    item.getTopLeft().getY(), (float) item.getWidth(), (float) item.getHeight());
            // A new subpath is marked in the temporary path so the arc starts its own figure
            // there.
            path.markNewSubpath();
            path.addArc(rectangle, item.getRadiusX(), item.getRadiusY());
            applyQuadrilateralTransform(path, item);

            // An item flagged last has its arc figure closed and is appended with false; otherwise
            // the figure stays open and is appended with true.
            if (item.isLast()) {
                path.closeFigure();
                result.appendPath(path, false);
            } else {
                result.appendPath(path, true);
            }
        } finally {
            path.dispose();
        }
    }

    private static void addPolylineShape(GraphicsPath result, Polyline item) {
        // isLast selects a closed polygon over an open polyline for the same points.
        if (item.isLast()) {
            result.addPolygon(PointConverter.toPoints(item.getPoints()));
        } else {
            result.addPolyline(PointConverter.toPoints(item.getPoints()));
        }
    }

    private static void addBezierPath(GraphicsPath result, BezierPath item) {
        // Each range becomes either a Bezier segment or a straight line: a BoundsPair passes lower
        // bound, left bounds, right bounds and upper bound in that order, and any other range
        // draws a line from its lower to its upper bound.
        for (Range range : item.getRanges()) {
            if (TypeUtils.isInstanceOf(range, BoundsPair.class)) {
                BoundsPair pair = TypeUtils.castTo(range, BoundsPair.class);
                result.appendBezierPoints(
                        PointConverter.toPoint(pair.getLowerBound()),
                        PointConverter.toPoint(pair.getLeftBounds()),
                        PointConverter.toPoint(pair.getRightBounds()),
                        PointConverter.toPoint(pair.getUpperBound()));
            } else {
                result.addLineBetween(
                        PointConverter.toPoint(range.getLowerBound()),
                        PointConverter.toPoint(range.getUpperBound()));
            }
        }
    }

    private static void addTensionPolyline(GraphicsPath result, TensionPolyline item) {
        // isLast selects a closed spline through the points, otherwise an open one; both use the
        // item's tension.
        if (item.isLast()) {
            result.addClosedSplineFromPoints(PointConverter.toPoints(item.getPoints()), item.getTension());
        } else {
            result.addOpenSplineFromPoints(PointConverter.toPoints(item.getPoints()), item.getTension());
        }
    }

    private static void addTextBlock(GraphicsPath result, TextBlock item) {
        FloatRectangle rectangle = new FloatRectangle(item.getTopLeft().getX(),
                item.getTopLeft().getY(), (float) item.getWidth(), (float) item.getHeight());
        // The temporary path is disposed in the inner finally and the font descriptor in the outer
        // one, so both are released even if laying out the string throws.
        FontDescriptor font = FontConverter.createFont(item.getFont());
        try {
            GraphicsPath path = new GraphicsPath();
            try {
                // The text is laid out inside the axis-aligned rectangle using the item's layout
                // converted to a StringFormat, then rotated like the other quadrilaterals.
                path.addStringInBounds(item.getText(), font.getFontFamily(), font.getStyleFlags(),
                        font.getEmSize(), rectangle, StringFormatConverter.toStringFormat(item.getLayout()));
                applyQuadrilateralTransform(path, item);
                result.appendPath(path, true);
            } finally {
                path.dispose();
            }
        } finally {
            if (font != null)
                font.dispose();
        }
    }

    private static void applyQuadrilateralTransform(GraphicsPath result, Quadrilateral item) {
        // The matrix is derived from three corners, top-left, top-right and bottom-left, and is
        // disposed in finally whether or not applyTransform throws, with the dispose skipped when
        // it is null.
        Matrix transform = AngleCalculator.calculateAngle(item.getTopLeft(), item.getTopRight(), item.getBottomLeft());
        try {
            result.applyTransform(transform);
        } finally {
            if (transform != null)
                transform.dispose();
        }
    }
}
