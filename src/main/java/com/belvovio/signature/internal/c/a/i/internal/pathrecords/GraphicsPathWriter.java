/*
 * Converts a GraphicsPath into EMF path records on an EmfGraphicsRecorder, and through
 * computeBounds returns the union of the bounds of what was written. writePath puts the figures
 * between begin-path and end-path records and sends each shape to a writer chosen by its runtime
 * type. Runs of consecutive polygons are buffered and written as one polygon or poly-polygon call.
 * The closedFigure field carries, from one shape to the next, whether an open subpath is pending,
 * and decides how open Bezier and arc shapes attach to the current position. Arc, pie, ellipse,
 * rectangle and flushed polygon bounds go into boundsList; curve and Bezier shapes add none.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathrecords;

import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfBeginPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfEndPath;
import com.belvovio.signature.internal.geometry2.BezierCurves;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.PointConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.AffineMatrix;
import com.belvovio.signature.internal.c.a.i.internal.pixels.AngleCalculator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GeometryUtils;
import com.belvovio.signature.internal.c.a.i.internal.points.InternalPointConverter;
import com.belvovio.signature.internal.emf.recording.EmfGraphicsRecorder;
import com.belvovio.signature.internal.c.a.i.shapes.ArcShape;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.shapes.CurveShape;
import com.belvovio.signature.internal.c.a.i.shapes.EllipseShape;
import com.belvovio.signature.internal.c.a.i.shapes.PieShape;
import com.belvovio.signature.internal.c.a.i.shapes.PolygonShape;
import com.belvovio.signature.internal.c.a.i.shapes.RectangleProjectedShape;
import com.belvovio.signature.internal.c.a.i.shapes.RectangleShape;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class GraphicsPathWriter {
    /**
     * Bounds gathered while writing. Only arcs, pies, ellipses, rectangles and flushed polygon
     * groups add entries, so curves and Beziers never widen the result of computeBounds.
     */
    private final List<RectangleF> boundsList = new List<>();
    /**
     * True while no open subpath is pending. It is reset to true at the start of every figure and
     * after any closed shape, and set false by an open Bezier or arc. It is passed to the Bezier
     * and arc writers as their figureStarted argument.
     */
    private boolean closedFigure;

    /**
     * A fresh writer is used for each call, so boundsList starts empty; the records reach recorder
     * as a side effect. boundsVar is an out parameter that must have at least one element, and the
     * union is cloned into element 0.
     */
    public static void computeBounds(GraphicsPath path, EmfGraphicsRecorder recorder, RectangleF[] boundsVar) {
        GraphicsPathWriter writer = new GraphicsPathWriter();
        writer.writePath(path, recorder);
        GeometryUtils.union(writer.boundsList.toArray(new RectangleF[0])).CloneTo(boundsVar[0]);
    }

    /**
     * Derives the shape's affine matrix from its left-top, right-top and left-bottom corners. An
     * identity result gives null, which callers use to skip the saveDc, modifyWorldTransform and
     * restoreDc wrapping entirely.
     */
    private static Matrix getTransform(RectangleProjectedShape shape) {
        AffineMatrix results = AngleCalculator.computeAngle(shape.getLeftTop(), shape.getRightTop(), shape.getLeftBottom());
        if (!results.isIdentity()) {
            float[] elements = results.getElements();
            return new Matrix(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
        }
        return null;
    }

    private void writePath(GraphicsPath path, EmfGraphicsRecorder recorder) {
        recorder.addRecord(new EmfBeginPath());
        List<Point[]> pts = new List<>();
        for (Figure figure : path.getFigures()) {
            // Each figure starts with the flag true, so its first open Bezier continues with
            // lineTo and its first open arc with arcTo.
            closedFigure = true;
            for (Shape shape : figure.getShapes()) {
                // Consecutive polygons are collected and written together
                if (!TypeHelper.is(shape, PolygonShape.class) && !pts.isEmpty()) {
                    // A non-polygon shape ends the polygon run, so the buffered polygons are
                    // written first and the record order follows the shape order.
                    flushPoints(pts, recorder);
                }
                // Shapes without segments write nothing, but they have already ended any polygon
                // run above.
                if (shape.hasSegments()) {
                    if (TypeHelper.is(shape, CurveShape.class)) {
                        writeCurve(TypeHelper.as(shape, CurveShape.class), recorder, closedFigure);
                    } else if (TypeHelper.is(shape, BezierShape.class)) {
                        writeBezier(TypeHelper.as(shape, BezierShape.class), recorder, closedFigure);
                    } else if (TypeHelper.is(shape, PolygonShape.class)) {
                        // Polygons are not written here. Their rounded points wait in pts until a
                        // flush, which also records their combined bounds.
                        PolygonShape polygonShape = TypeHelper.as(shape, PolygonShape.class);
                        pts.addItem(PointConverter.toRoundedPoints(polygonShape.getPoints())); // float -> int
                    } else if (TypeHelper.is(shape, ArcShape.class)) {
                        ArcShape arcShape = TypeHelper.as(shape, ArcShape.class);
                        // The bounds come from the shape itself, taken before the arc writer
                        // applies any world transform.
                        boundsList.addItem(arcShape.getBounds());
                        writeArc(arcShape, recorder, closedFigure);
                    } else if (TypeHelper.is(shape, PieShape.class)) {
                        PieShape pieShape = TypeHelper.as(shape, PieShape.class);
                        boundsList.addItem(pieShape.getBounds());
                        writePie(pieShape, recorder);
                    } else if (TypeHelper.is(shape, EllipseShape.class)) {
                        EllipseShape ellipseShape = TypeHelper.as(shape, EllipseShape.class);
                        boundsList.addItem(ellipseShape.getBounds());
                        writeEllipse(ellipseShape, recorder);
                    } else if (TypeHelper.is(shape, RectangleShape.class)) {
                        RectangleShape rectangleShape = TypeHelper.as(shape, RectangleShape.class);
                        boundsList.addItem(rectangleShape.getBounds());
                        writeRectangle(rectangleShape, recorder);
                    }
                }
            }

            // Polygons left at the end of a figure are flushed before the figure is closed, so
            // they never merge with polygons of the next figure.
            if (!pts.isEmpty()) {
                flushPoints(pts, recorder);
            }
            // Only closed figures get an explicit close record. For an open figure, the flag is
            // reset anyway when the next figure begins.
            if (figure.isClosed()) {
                recorder.closeFigure();
                pts.clear();
                closedFigure = true;
            }
        }
        recorder.addRecord(new EmfEndPath());
    }

    /**
     * Precondition: pts is non-empty, which both callers check, because the single-array branch
     * reads element 0. The bounds of all buffered polygons go to boundsList as one rectangle, and
     * the list is cleared for the next run.
     */
    private void flushPoints(List<Point[]> pts, EmfGraphicsRecorder recorder) {
        Rectangle bounds = GeometryUtils.boundingRectangle(pts);
        boundsList.addItem(RectangleF.to_RectangleF(bounds));

        // Example: three consecutive polygons give one polyPolygon call with three point arrays,
        // while a lone polygon uses the plain polygon record.
        if (pts.size() > 1) {
            Point[][] arr = pts.toArray(new Point[0][]);
            recorder.polyPolygon(arr, bounds);
        } else {
            recorder.polygon(pts.get_Item(0), bounds);
        }
        pts.clear();
    }

    /**
     * Turns the curve's points into Bezier control points, using its closed flag and tension, and
     * writes them through writeBezier, which also updates closedFigure.
     */
    private void writeCurve(CurveShape curveShape, EmfGraphicsRecorder recorder, boolean figureStarted) {
        PointF[] converted = GeometryConverter.fromInternalPointFs(BezierCurves.toBezierPoints(InternalPointConverter.convertPoints(curveShape.getPoints()), curveShape.isClosed(), curveShape.getTension()));
        BezierShape bezier = new BezierShape();
        bezier.setPoints(converted);
        bezier.setClosed(curveShape.isClosed());
        writeBezier(bezier, recorder, figureStarted);
    }

    /**
     * Expects a start point followed by three points for each cubic segment. Fewer than four
     * points write nothing and leave closedFigure unchanged.
     */
    private void writeBezier(BezierShape shape, EmfGraphicsRecorder recorder, boolean figureStarted) {
        PointF[] list = shape.getPoints();
        if (list.length < 4)
            return;
        // An open Bezier that follows an open shape starts a new subpath with moveTo. In every
        // other case, the first point is joined to the current position with lineTo.
        if (!shape.isClosed() && !figureStarted) {
            recorder.moveTo(list[0].getX(), list[0].getY());
        } else {
            recorder.lineTo(list[0].getX(), list[0].getY());
        }

        int i = 1;
        // Each pass sends points i, i+1 and i+2 as one segment. With 7 points, i=1 writes 1..3,
        // i=4 writes 4..6, and i=7 stops. With 8 points, the last point is left out, because after
        // i=4 the next i of 7 is not below 6.
        while (i < list.length - 2) {
            Point[] bezierPoints = new Point[3];
            bezierPoints[0] = PointConverter.toRoundedPoint(list[i]);
            bezierPoints[1] = PointConverter.toRoundedPoint(list[i + 1]);
            bezierPoints[2] = PointConverter.toRoundedPoint(list[i + 2]);
            recorder.polyBezierTo(bezierPoints);
            i += 3;
        }
        if (shape.isClosed()) {
            recorder.closeFigure();
            closedFigure = true;
        } else {
            closedFigure = false;
        }
    }

    /**
     * When figureStarted is true the arc is drawn with arcTo, which joins it to the current
     * position; when false it uses arc. A closed arc always uses arcTo.
     */
    private void writeArc(ArcShape shape, EmfGraphicsRecorder recorder, boolean figureStarted) {
        if (shape.isClosed())
            figureStarted = true;

        Matrix transformMatrix = getTransform(shape);
        if (transformMatrix != null) {
            // The DC is saved before the world transform changes, so restoreDc below undoes only
            // this shape's transform.
            recorder.saveDc();
            recorder.modifyWorldTransform(transformMatrix, 1);
        }
        // Position and size go through TypeHelper.toInt, whereas Bezier and polygon points go
        // through PointConverter rounding.
        Rectangle rectangleBounds = new Rectangle(TypeHelper.toInt(shape.getLeftTop().getX()),
                TypeHelper.toInt(shape.getLeftTop().getY()),
                TypeHelper.toInt(shape.getRectangleWidth()),
                TypeHelper.toInt(shape.getRectangleHeight()));
        recorder.assignSlots().applySweepAngle(shape.getSweepAngle());
        if (figureStarted) {
            recorder.arcTo(rectangleBounds, shape.getStartAngle(), shape.getSweepAngle());
        } else {
            recorder.arc(rectangleBounds, shape.getStartAngle(), shape.getSweepAngle());
        }
        // closeFigure comes before restoreDc, so the close is recorded while the arc's transform
        // is still in effect.
        if (shape.isClosed()) {
            recorder.closeFigure();
            closedFigure = true;
        } else {
            closedFigure = false;
        }
        if (transformMatrix != null) {
            recorder.restoreDc();
        }
    }

    /**
     * Uses the same transform wrapping as writeArc. A pie is always written as a pie record, so
     * closedFigure is set true whatever the shape's own flags say.
     */
    private void writePie(PieShape shape, EmfGraphicsRecorder recorder) {
        Rectangle rectangleBounds = new Rectangle(TypeHelper.toInt(shape.getLeftTop().getX()),
                TypeHelper.toInt(shape.getLeftTop().getY()),
                TypeHelper.toInt(shape.getRectangleWidth()),
                TypeHelper.toInt(shape.getRectangleHeight()));

        Matrix transformMatrix = getTransform(shape);
        if (transformMatrix != null) {
            recorder.saveDc();
            recorder.modifyWorldTransform(transformMatrix, 1);
        }

        recorder.assignSlots().applySweepAngle(shape.getSweepAngle());
        recorder.pie(rectangleBounds, shape.getStartAngle(), shape.getSweepAngle());

        if (transformMatrix != null) {
            recorder.restoreDc();
        }
        closedFigure = true;
    }

    /**
     * Uses the same transform wrapping as writeArc. An ellipse forms a closed outline, so
     * closedFigure becomes true afterwards.
     */
    private void writeEllipse(EllipseShape shape, EmfGraphicsRecorder recorder) {
        Matrix transformMatrix = getTransform(shape);
        if (transformMatrix != null) {
            recorder.saveDc();
            recorder.modifyWorldTransform(transformMatrix, 1);
        }

        Rectangle bounds = new Rectangle(TypeHelper.toInt(shape.getLeftTop().getX()), TypeHelper.toInt(shape.getLeftTop().getY()),
                TypeHelper.toInt(shape.getRectangleWidth()), TypeHelper.toInt(shape.getRectangleHeight()));
        recorder.ellipse(bounds);

        if (transformMatrix != null) {
            recorder.restoreDc();
        }
        closedFigure = true;
    }

    /**
     * Builds the outline from all four corners, so a rotated or skewed rectangle needs no world
     * transform, and the fifth point repeats the first to close the polyline. The bounds passed
     * along are the shape bounds rounded to int.
     */
    private void writeRectangle(RectangleShape shape, EmfGraphicsRecorder recorder) {
        Point[] points = new Point[5];
        points[0] = new Point(TypeHelper.toInt(shape.getLeftTop().getX()), TypeHelper.toInt(shape.getLeftTop().getY()));
        points[1] = new Point(TypeHelper.toInt(shape.getRightTop().getX()), TypeHelper.toInt(shape.getRightTop().getY()));
        points[2] = new Point(TypeHelper.toInt(shape.getRightBottom().getX()), TypeHelper.toInt(shape.getRightBottom().getY()));
        points[3] = new Point(TypeHelper.toInt(shape.getLeftBottom().getX()), TypeHelper.toInt(shape.getLeftBottom().getY()));
        points[4] = points[0].Clone();
        recorder.polyline(points, Rectangle.round(shape.getBounds()));
        closedFigure = true;
    }
}
