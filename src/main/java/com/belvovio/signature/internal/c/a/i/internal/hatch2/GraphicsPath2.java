package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.internal.fontcheck.FontCheck;
import com.belvovio.signature.internal.c.a.i.internal.fontscaling.FontScaler;
import com.belvovio.signature.internal.c.a.i.internal.geometry.CurveMath;
import com.belvovio.signature.internal.c.a.i.internal.geometry.FlatPathIterator;
import com.belvovio.signature.internal.c.a.i.internal.geometry.PathPoint;
import com.belvovio.signature.internal.c.a.i.internal.geometry.PathRecorder;
import com.belvovio.signature.internal.c.a.i.internal.geometry.PathWarper;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Searcher;
import com.belvovio.signature.internal.c.a.i.internal.geometry.ShapePathRenderer;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.graphics.PathWidener;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.ShapeWrapper;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Ref2;
import com.belvovio.signature.internal.c.a.i.internal.text4.LineLayout;
import com.belvovio.signature.internal.c.a.i.internal.text4.RunSegment;
import com.belvovio.signature.internal.c.a.i.system.Enum;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a series of connected lines and curves.
 */
public final class GraphicsPath2 extends ShapeWrapper implements DeepCloneable {

    public ShapePathRenderer getNativePath() {
        return (ShapePathRenderer) getShape();
    }

    private GraphicsPath2(ShapePathRenderer nativePath) {
        super(nativePath);
    }

    private GraphicsPath2(GeneralPath path) {
        this(new ShapePathRenderer(path));
    }

    public GraphicsPath2() {
        this(0);
    }

    public GraphicsPath2(int fillMode) {
        this(new ShapePathRenderer());
        if (fillMode == 0 || fillMode == 1) {
            getNativePath().setWindingRule(ShapePathRenderer.toWindingRule(fillMode));
        }
        this.fillMode = fillMode;
    }

    public GraphicsPath2(IntPoint[] pts, byte[] types) {
        this(pts, types, 0);
    }

    public GraphicsPath2(FloatPoint[] pts, byte[] types) {
        this(pts, types, 0);
    }

    GraphicsPath2(PathPoint[] pts, byte[] types, int fillMode) {
        this(new ShapePathRenderer());
        getNativePath().setWindingRule(ShapePathRenderer.toWindingRule(fillMode));
        this.fillMode = fillMode;
        setPathData(pts, types);
    }

    public GraphicsPath2(IntPoint[] pts, byte[] types, int fillMode) {
        this(PathPoint.fromArray(pts), types, fillMode);
    }

    public GraphicsPath2(FloatPoint[] pts, byte[] types, int fillMode) {
        this(PathPoint.fromArray(pts), types, fillMode);
    }


    @Override
    public Object deepClone() {
        GraphicsPath2 path = new GraphicsPath2((ShapePathRenderer) getNativePath().deepClone());
        path.fillMode = fillMode;
        path.dirty = dirty;
        return path;
    }


    private int fillMode = 0;

    public int getFillMode() {
        int nativePathMode = getNativePath().getWindingRule();
        return nativePathMode != fillMode ? fillMode : (nativePathMode == 0 ? 0 : (nativePathMode == 1 ? 1 : nativePathMode));
    }

    public void setFillMode(int value) {
        if (value < 0 || value > 1) {
            throw new InvalidEnumArgumentException("value");
        }
        getNativePath().setWindingRule(ShapePathRenderer.toWindingRule(value));
        fillMode = value;
    }

    public CffDictWriterBase getPathData() {
        return new CffDictWriterBase(getNativePath());
    }

    public FloatPoint[] getPoints() {
        if (getPointCount() < 1) {
            throw new ArgumentException("Parameter is invalid");
        }
        return getPathData().getPoints();
    }

    public byte[] getTypes() {
        if (getPathData().getTypes().length < 1) {
            throw new ArgumentException("Parameter is invalid");
        }
        return getPathData().getTypes();
    }

    public int getPointCount() {
        return getPathData().getPoints().length;
    }


    public void addArc(IntRect rect, float startAngle, float sweepAngle) {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }


    public void addArc(RectangleF2 rect, float startAngle, float sweepAngle) {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }


    public void addArc(int x, int y, int width, int height, float startAngle, float sweepAngle) {
        addArc((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        double v1 = width / height;
        double v2 = v1 * v1;
        double a1 = computeArcAngle(v2, startAngle);
        double a2 = computeArcAngle(v2, startAngle + sweepAngle) - a1;
        Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -a1, -a2, Arc2D.OPEN);
        getNativePath().append(arc, !consumeDirty());
        if (width != height && (startAngle == 270.0f || startAngle == 90.0f) && sweepAngle == 90) {
            FloatPoint tp1 = getNativePath().getCurrentPoint();
            if (tp1 != null) {
                getNativePath().curveTo(tp1.getX(), tp1.getY(), tp1.getX(), tp1.getY(), tp1.getX(), tp1.getY());
            }
        }
    }

    // Converts an angle on the ellipse into the angle used by Arc2D, keeping quadrant and full turns.
    static double computeArcAngle(double v2, double angle) {
        double v = Math.tan(Math.toRadians(angle));
        double a2 = Math.toDegrees(Math.acos(1 / Math.sqrt(v2 * (v * v) + 1)));
        switch (Math.abs((int) angle) / 90 & 3) {
            case 1:
                a2 = 180 - a2;
                break;
            case 2:
                a2 = 180 + a2;
                break;
            case 3:
                a2 = 360 - a2;
                break;
        }
        if (angle < 0) {
            a2 = -a2;
        }
        a2 += (int) angle / 360 * 360;

        return a2;
    }


    public void addBezier(IntPoint pt1, IntPoint pt2, IntPoint pt3, IntPoint pt4) {
        addBezier(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(), pt4.getX(), pt4.getY());
    }


    public void addBezier(FloatPoint pt1, FloatPoint pt2, FloatPoint pt3, FloatPoint pt4) {
        addBezier(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(), pt4.getX(), pt4.getY());
    }


    public void addBezier(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        addBezier((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3, (float) x4, (float) y4);
    }

    public void addBezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        CubicCurve2D.Float curve = new CubicCurve2D.Float(x1, y1, x2, y2, x3, y3, x4, y4);
        getNativePath().append(curve, !consumeDirty());
    }

    private void addCubicChain(PathPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        if (points.length < 4 || points.length % 3 != 1) {
            throw new ArgumentException("points");
        }

        addBezier(points[0].getX().floatValue(), points[0].getY().floatValue(), points[1].getX().floatValue(),
                points[1].getY().floatValue(), points[2].getX().floatValue(), points[2].getY().floatValue(),
                points[3].getX().floatValue(), points[3].getY().floatValue());

        for (int i = 4; i < points.length; i += 3) {
            getNativePath().curveTo(points[i].getX().floatValue(), points[i].getY().floatValue(),
                    points[i + 1].getX().floatValue(), points[i + 1].getY().floatValue(),
                    points[i + 2].getX().floatValue(), points[i + 2].getY().floatValue());
        }
    }

    public void addCubicChain(IntPoint[] pts) {
        addCubicChain(PathPoint.fromArray(pts));
    }

    public void addCubicChain(FloatPoint[] pts) {
        addCubicChain(PathPoint.fromArray(pts));
    }

    public void addEllipse(float x, float y, float width, float height) {
        Ellipse2D.Float ellipse = new Ellipse2D.Float(x, y, width, height);
        getNativePath().append(ellipse, false);
        dirty = true;
    }

    public void addEllipse(RectangleF2 r) {
        addEllipse(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public void addEllipse(IntRect r) {
        addEllipse(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public void addEllipse(int x, int y, int width, int height) {
        addEllipse((float) x, (float) y, (float) width, (float) height);
    }

    public void addLine(float x1, float y1, float x2, float y2) {
        Line2D.Float line = new Line2D.Float(x1, y1, x2, y2);
        getNativePath().append(line, !consumeDirty());
    }

    public void addLine(IntPoint pt1, IntPoint pt2) {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void addLine(FloatPoint pt1, FloatPoint pt2) {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void addLine(int x1, int y1, int x2, int y2) {
        addLine((float) x1, (float) y1, (float) x2, (float) y2);
    }

    private void addPolyline(PathPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (points.length == 0) {
            throw new ArgumentException("Value of 'points' cannot be empty");
        }

        if (consumeDirty() || getNativePath().isClosed()) {
            getNativePath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        } else {
            if (points[0].getX().floatValue() != getLastPoint().getX()
                    || points[0].getY().floatValue() != getLastPoint().getY()) {
                getNativePath().lineTo(points[0].getX().floatValue(), points[0].getY().floatValue());
            }
        }
        for (int i = 1; i < points.length; i++) {
            getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
    }

    public void addPolyline(IntPoint[] pts) {
        addPolyline(PathPoint.fromArray(pts));
    }

    public void addPolyline(FloatPoint[] pts) {
        addPolyline(PathPoint.fromArray(pts));
    }

    public void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        double v1 = width / height;
        double v2 = v1 * v1;
        double a1 = computeArcAngle(v2, startAngle);
        double a2 = computeArcAngle(v2, startAngle + sweepAngle) - a1;
        Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -a1, -a2, Arc2D.PIE);

        GraphicsPath2 gp = new GraphicsPath2();
        gp.getNativePath().append(arc, false);

        FloatPoint[] points = gp.getPoints();
        byte[] types = gp.getTypes();

        // move the end point to the start; the second point becomes a line
        FloatPoint endpoint = points[points.length - 1];
        for (int i = types.length - 1; i >= 1; --i) {
            points[i] = points[i - 1];
        }
        points[0] = endpoint;
        types[1] = 1;

        // mark the last point as closing the figure
        types[types.length - 1] = -125;

        // full circle: align the first, second and last points vertically
        if (startAngle == 0 && (sweepAngle % 360) == 0) {
            points[0].setY((int) (y + height / 2));
            points[1].setY(points[0].getY());
            points[points.length - 1].setY(points[0].getY());
        }

        getNativePath().append(new GraphicsPath2(points, types).getNativePath(), false);
        dirty = true;
    }

    public void addPie(IntRect rect, float startAngle, float sweepAngle) {
        addPie(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public void addPie(int x, int y, int width, int height, float startAngle, float sweepAngle) {
        addPie((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    private void addPolygon(PathPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        if (points.length < 3) {
            throw new ArgumentException("Invalid parameter used.");
        }

        getNativePath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        for (int i = 1; i < points.length; i++) {
            // a closing point equal to the first one is not added again
            if (points.length > 3 && i == points.length - 1 && points[i].equalsPoint(points[0])) {
                break;
            }

            getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }

        getNativePath().closePath();
        dirty = true;
    }

    public void addPolygon(IntPoint[] pts) {
        addPolygon(PathPoint.fromArray(pts));
    }

    public void addPolygon(FloatPoint[] pts) {
        addPolygon(PathPoint.fromArray(pts));
    }

    public void addRectangle(float x, float y, float width, float height) {
        if (!(width > 0 && height > 0)) {
            return;
        }

        getNativePath().moveTo(x, y);
        getNativePath().lineTo(x + width, y);
        getNativePath().lineTo(x + width, y + height);
        getNativePath().lineTo(x, y + height);

        getNativePath().closePath();
        dirty = true;
    }

    public void addRectangle(RectangleF2 r) {
        addRectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public void addRectangle(IntRect r) {
        addRectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public void addRectangles(IntRect[] rectIntegers) {
        if (rectIntegers == null) {
            throw new ArgumentNullException("Value of 'rects' cannot be null");
        }
        if (rectIntegers.length == 0) {
            throw new ArgumentException("Value of 'rects' cannot be empty");
        }

        for (IntRect rectInteger : rectIntegers) {
            addRectangle(rectInteger.getX(), rectInteger.getY(), rectInteger.getWidth(), rectInteger.getHeight());
        }
    }

    public void addRectangles(RectangleF2[] rects) {
        if (rects == null) {
            throw new ArgumentNullException("Value of 'rects' cannot be null");
        }
        if (rects.length == 0) {
            throw new ArgumentException("Value of 'rects' cannot be empty");
        }

        for (RectangleF2 rect : rects) {
            addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
    }

    public void addPath(GraphicsPath2 addingPath, boolean connect) {
        if (addingPath == null) {
            throw new ArgumentNullException("Value of 'addingPath' cannot be null");
        }

        // disable connect in some cases
        if (consumeDirty() || getNativePath().isClosed() || addingPath.getNativePath().isClosed()) {
            connect = false;
        }

        getNativePath().append(addingPath.getNativePath(), connect);
    }

    public FloatPoint getLastPoint() {
        return getNativePath().getCurrentPoint();
    }

    public void clearPath() {
        getNativePath().reset();
    }

    public RectangleF2 getPathBounds() {
        return getPathBounds((TransformMatrix) null, (Pen2) null);
    }

    public RectangleF2 getPathBounds(TransformMatrix matrix) {
        return getPathBounds(matrix, null);
    }


    private RectangleF2 computeBounds(TransformMatrix matrix, Pen2 pen) {
        Ref2<RectangleF2> j = new Ref2<RectangleF2>(new RectangleF2());
        if (!getNativePath().tryGetBounds(j, matrix, pen)) {
            throw new ArgumentException();
        }
        return j.value;
    }

    public RectangleF2 getPathBounds(TransformMatrix matrix, Pen2 pen) {
        RectangleF2 fallbackBounds = new RectangleF2(new FontData().getBounds());
        RectangleF2 result = new RectangleF2(getNativePath().getBounds2D());
        if (result.getX() <= fallbackBounds.getX() || result.getY() <= fallbackBounds.getY()
                || result.getWidth() >= fallbackBounds.getWidth()
                || result.getHeight() >= fallbackBounds.getHeight()) {
            // return the fallback if the path bounds are not strictly inside it
            return fallbackBounds
                    .copy();
        }
        return computeBounds(matrix, pen);
    }

    public void transform(TransformMatrix matrix) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        getNativePath().transform(matrix.toAffineTransform());
    }

    public boolean contains(IntPoint pt) {
        return contains(pt.getX(), pt.getY(), (GraphicsCanvas) null);
    }

    public boolean contains(FloatPoint pt) {
        return contains(pt.getX(), pt.getY(), (GraphicsCanvas) null);
    }

    public boolean contains(int x, int y) {
        return contains(x, y, (GraphicsCanvas) null);
    }

    public boolean contains(float x, float y) {
        return contains(x, y, (GraphicsCanvas) null);
    }

    public boolean contains(IntPoint pt, GraphicsCanvas graphics) {
        return contains(pt.getX(), pt.getY(), graphics);
    }

    public boolean contains(FloatPoint pt, GraphicsCanvas graphics) {
        return contains(pt.getX(), pt.getY(), graphics);
    }

    public boolean contains(int x, int y, GraphicsCanvas graphics) {
        return contains((float) x, (float) y, (GraphicsCanvas) null);
    }

    public boolean contains(float x, float y, GraphicsCanvas graphics) {
        return getNativePath().contains(Math.round(x), Math.round(y));
    }


    public void close() {
        getNativePath().closeFigure();
    }


    public void addCardinalSpline(IntPoint[] pts) {
        addCardinalSpline(pts, 0.5f);
    }

    public void addCardinalSpline(FloatPoint[] pts) {
        addCardinalSpline(pts, 0.5f);
    }

    private void addCardinalSpline(PathPoint[] pts, float tension) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (pts.length < 3) {
            throw new ArgumentException("Value of 'points' is not valid");
        }

        // last point, all points, then the first two points again
        int i = 0;
        float[] coords = new float[(pts.length + 3) * 2];
        coords[i++] = pts[pts.length - 1].getX().floatValue();
        coords[i++] = pts[pts.length - 1].getY().floatValue();

        for (int k = 0; k < pts.length; k++) {
            coords[i++] = pts[k].getX().floatValue();
            coords[i++] = pts[k].getY().floatValue();
        }

        coords[i++] = pts[0].getX().floatValue();
        coords[i++] = pts[0].getY().floatValue();
        coords[i++] = pts[1].getX().floatValue();
        coords[i] = pts[1].getY().floatValue();

        addCardinalCurve(coords, false, tension);
        closeOpenFigures();
    }

    public void addCardinalSpline(IntPoint[] pts, float tension) {
        addCardinalSpline(PathPoint.fromArray(pts), tension);
    }

    public void addCardinalSpline(FloatPoint[] pts, float tension) {
        addCardinalSpline(PathPoint.fromArray(pts), tension);
    }

    // Converts a cardinal spline given as a flat coordinate array into cubic Bezier segments.
    private void addCardinalCurve(float[] e, boolean isContinuous, float tension) {
        float t = tension / 3.0f;
        if (isContinuous) {
            if (e[2] != getLastPoint().getX() || e[3] != getLastPoint().getY()) {
                getNativePath().lineTo(e[2], e[3]);
            }
        } else {
            getNativePath().moveTo(e[2], e[3]);
        }

        float vx = e[4] - e[0];
        float vy = e[5] - e[1];
        float x1 = e[2] + t * vx;
        float y1 = e[3] + t * vy;

        for (int i = 2, p = e.length - 4; i < p; i += 2) {
            vx = e[i + 4] - e[i];
            vy = e[i + 5] - e[i + 1];
            float x2 = e[i + 2] - t * vx;
            float y2 = e[i + 3] - t * vy;
            getNativePath().curveTo(x1, y1, x2, y2, e[i + 2], e[i + 3]);
            x1 = e[i + 2] + t * vx;
            y1 = e[i + 3] + t * vy;
        }
    }

    public void addCurveSpline(IntPoint[] pts) {
        addCurveSpline(pts, 0.5f);
    }

    public void addCurveSpline(FloatPoint[] pts) {
        addCurveSpline(pts, 0.5f);
    }

    private void addCurveSpline(PathPoint[] pts, float tension) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        addCurveSegments(pts, 0, pts.length - 1, tension);
    }

    public void addCurveSpline(IntPoint[] pts, float tension) {
        addCurveSpline(PathPoint.fromArray(pts), tension);
    }

    public void addCurveSpline(FloatPoint[] pts, float tension) {
        addCurveSpline(PathPoint.fromArray(pts), tension);
    }

    private void addCurveSegments(PathPoint[] pts, int offset, int numberOfSegments, float tension) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (pts.length < 2) {
            throw new ArgumentException("Value of 'points' is not valid");
        }
        if (numberOfSegments <= 0) {
            throw new ArgumentException("Value of 'numberOfSegments' is not valid");
        }
        if (offset < 0) {
            throw new ArgumentException("Value of 'offset' is not valid");
        }
        if (offset + numberOfSegments >= pts.length) {
            throw new ArgumentException("Value of 'offset' or 'numberOfSegments' is not valid");
        }

        int count = numberOfSegments + 1;
        int j = count * 2 + 4;
        float[] e = new float[j];
        int i = offset + count;
        if (i == pts.length) {
            i--;
            e[--j] = pts[i].getY().floatValue();
            e[--j] = pts[i].getX().floatValue();
        }

        for (; j > 0 && i >= 0; i--) {
            e[--j] = pts[i].getY().floatValue();
            e[--j] = pts[i].getX().floatValue();
        }
        if (j > 0) {
            e[1] = pts[0].getY().floatValue();
            e[0] = pts[0].getX().floatValue();
        }

        addCardinalCurve(e, !consumeDirty() && !getNativePath().isClosed(), tension);
    }

    public void addCurveSegments(IntPoint[] points, int offset, int numberOfSegments, float tension) {
        addCurveSegments(PathPoint.fromArray(points), offset, numberOfSegments, tension);
    }

    public void addCurveSegments(FloatPoint[] points, int offset, int numberOfSegments, float tension) {
        addCurveSegments(PathPoint.fromArray(points), offset, numberOfSegments, tension);
    }


    public void drawString(String s, Environment2 family, int style, float emSize, IntPoint origin,
            StringFormat2 format) {
        drawString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, format);
    }

    public void drawString(String s, Environment2 family, int style, float emSize, FloatPoint origin,
            StringFormat2 format) {
        drawString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, format);
    }

    public void drawString(String s, Environment2 family, int style, float emSize, IntRect layoutRect,
            StringFormat2 format) {
        drawString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(),
                layoutRect.getHeight(), format);
    }

    public void drawString(String s, Environment2 family, int style, float emSize, RectangleF2 layoutRect,
            StringFormat2 format) {
        drawString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(),
                layoutRect.getHeight(), format);
    }

    public void drawString(String s, Environment2 family, int style, float emSize, IntPoint origin,
            StringFormat2 format, boolean useItalicWorkaround) {
        drawString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, format, useItalicWorkaround);
    }

    public void drawString(String s, Environment2 family, int style, float emSize, FloatPoint origin,
            StringFormat2 format, boolean useItalicWorkaround) {
        drawString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, format, useItalicWorkaround);
    }

    public void drawString(String s, Environment2 family, int style, float emSize, IntRect layoutRect,
            StringFormat2 format, boolean useItalicWorkaround) {
        drawString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(),
                layoutRect.getHeight(), format, useItalicWorkaround);
    }

    public void drawString(String s, Environment2 family, int style, float emSize, RectangleF2 layoutRect,
            StringFormat2 format, boolean useItalicWorkaround) {
        drawString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(),
                layoutRect.getHeight(), format, useItalicWorkaround);
    }

    private void drawString(String s, Environment2 family, float emSize, int style, int unit, float x, float y,
            float width, float height, StringFormat2 format) {
        drawString(s, family, emSize, style, unit, x, y, width, height, format, false);
    }


    private void drawString(String s, Environment2 family, float emSize, int style, int unit, float x, float y,
            float width, float height, StringFormat2 format, boolean useItalicWorkaround) {
        if (s == null) {
            throw new NullReferenceException("Value of 's' cannot be null");
        }
        if (family == null) {
            throw new ArgumentException("Value of 'family' cannot be null");
        }

        s = s.replaceAll("\u0000", "");

        GdiFont fontBigNormal = null;
        GdiFont fontBigSubstitution = null;
        int scale = 128;
        GdiFont normalFont;
        String safeText;
        GdiFont substitutionFont;

        if (emSize <= 0) {
            GdiFont font = new GdiFont(family, 0.0001f, style, unit);
            normalFont = font;
            safeText = FontCheck.filterByFont(font, FontCheck.filterByFontName(font.getName(), s));
            substitutionFont = FontCheck.getSubstitute(font, safeText);
        } else {
            GdiFont font = new GdiFont(family, emSize, style, unit);
            normalFont = font;
            safeText = FontCheck.filterByFont(font, FontCheck.filterByFontName(font.getName(), s));
            substitutionFont = FontCheck.getSubstitute(font, safeText);

            emSize = substitutionFont.getSize();
            fontBigSubstitution = new GdiFont(substitutionFont.getFamily(), emSize * scale, style, unit);
            fontBigNormal = new GdiFont(normalFont.getFamily(), normalFont.getSize() * scale, style, unit);
        }

        if (fontBigSubstitution != null && emSize < 80) {
            // small text is laid out at a larger size and scaled back down
            GraphicsPath2 tmpGP = new GraphicsPath2();
            tmpGP.layoutText(null,
                    FontScaler.adjustFont(fontBigSubstitution, format, 4),
                    fontBigNormal, safeText, x * scale, y * scale, width * scale, height * scale, format);
            tmpGP.transform(new TransformMatrix(1f / scale, 0f, 0f, 1f / scale, 0f, 0f));
            replacePath(tmpGP);
        } else {
            layoutText(null,
                    FontScaler.adjustFont(substitutionFont, format, 4),
                    normalFont,
                    safeText,
                    x, y, width, height, format);
        }
    }

    private void layoutText(GraphicsPath2 drawingPath, GdiFont toDrawPathFont, GdiFont fontNormal, String s, float x,
            float y, float width, float height, StringFormat2 format) {
        buildText(false, drawingPath, toDrawPathFont, fontNormal, s, x, y, width, height, format);
    }


    private GraphicsPath2 buildText(boolean isNewPathCreated, GraphicsPath2 drawingPath, GdiFont toDrawPathFont, GdiFont fontNormal, String s, float x, float y, float width, float height, StringFormat2 format) {
        GraphicsPath2 resultformat = isNewPathCreated ? new GraphicsPath2() : this;

        FontRenderContext frc = new FontRenderContext(null, true, true);

        LineLayout ll = new LineLayout(null, s, toDrawPathFont, fontNormal,
                frc, format, width, height, false);

        int originalLength = resultformat.getNativePath().getNumPoints();
        int coordOffset = originalLength * 2;
        if (coordOffset > 0) {
            resultformat.getNativePath().ensureCapacity(originalLength);
        }

        if (drawingPath != null) {
            resultformat.addPath(drawingPath, false);
        } else {
            boolean doItalic = toDrawPathFont.isItalic() && !(toDrawPathFont.getNativeFont().getItalicAngle() != 0.0f);

            for (RunSegment rs = ll.nextLine(); rs != null; rs = ll.nextLine()) {
                Shape seg = doItalic ? rs.getOutline(x, y, toDrawPathFont) : rs.getOutline(x, y);
                resultformat.getNativePath().append(seg, false);
            }
        }

        resultformat.flattenCurves();

        // shift only the coordinates added for this text
        AffineTransform baselineShift = ll.getBaselineShift();
        if (baselineShift != null) {
            resultformat.getNativePath().transformRange(baselineShift, coordOffset,
                    resultformat.getNativePath().getNumCoords() - coordOffset);
        }

        return resultformat;
    }


    private void replacePath(GraphicsPath2 replacer) {

        GraphicsPath2 tmpGP = new GraphicsPath2();

        int originalLength = getNativePath().getNumPoints();
        if (originalLength * 2 > 0) {
            getNativePath().ensureCapacity(originalLength);
        }

        tmpGP.addPath(replacer, false);

        addPath(tmpGP, false);
        flattenCurves();
    }


    public void endFigures() {
        getNativePath().endFigures();
    }


    public void flatten() {
        if (getPointCount() < 1) {
            return;
        }
        ShapePathRenderer sp = getNativePath();
        sp.flatten();
        if (!sp.isClosed()) {
            sp.closePath();
        }
        dirty = true;
    }


    public void closeOpenFigures() {
        ShapePathRenderer sp = getNativePath();
        if (!sp.getPathIterator(null).isDone()) {
            sp.closePath();
        }
        dirty = true;
    }


    public void flattenDefault() {
        flatten((TransformMatrix) null, 0.25f);
    }

    public void flatten(TransformMatrix matrix) {
        flatten(matrix, 0.25f);
    }

    public void flatten(TransformMatrix matrix, float flatness) {
        AffineTransform at = null;
        if (matrix != null) {
            at = matrix.toAffineTransform();
        }

        if (!hasPoints()) {
            return;
        }

        ShapePathRenderer sp = getNativePath();
        FlatPathIterator fp = (FlatPathIterator) sp.getPathIterator(at, flatness);

        setFromIterator(fp);
    }

    private void setFromIterator(FlatPathIterator fp) {
        ShapePathRenderer sp = new ShapePathRenderer();
        sp.append(fp, false);
        setShape(sp);
    }

    public boolean isStrokeHit(IntPoint pt, Pen2 pen) {
        return isStrokeHit(pt.getX(), pt.getY(), pen, (GraphicsCanvas) null);
    }

    public boolean isStrokeHit(FloatPoint pt, Pen2 pen) {
        return isStrokeHit(pt.getX(), pt.getY(), pen, (GraphicsCanvas) null);
    }

    public boolean isStrokeHit(int x, int y, Pen2 pen) {
        return isStrokeHit(x, y, pen, (GraphicsCanvas) null);
    }

    public boolean isStrokeHit(float x, float y, Pen2 pen) {
        return isStrokeHit(x, y, pen, (GraphicsCanvas) null);
    }

    public boolean isStrokeHit(IntPoint pt, Pen2 pen, GraphicsCanvas graphics) {
        return isStrokeHit(pt.getX(), pt.getY(), pen, graphics);
    }

    public boolean isStrokeHit(FloatPoint pt, Pen2 pen, GraphicsCanvas graphics) {
        return isStrokeHit(pt.getX(), pt.getY(), pen, graphics);
    }

    public boolean isStrokeHit(int x, int y, Pen2 pen, GraphicsCanvas graphics) {
        return isStrokeHit((float) x, (float) y, pen, graphics);
    }

    public boolean isStrokeHit(float x, float y, Pen2 pen, GraphicsCanvas graphics) {
        if (pen == null) {
            throw new ArgumentNullException("pen");
        }
        return isStrokeHit(this, x, y, pen, graphics);
    }

    private static boolean isStrokeHit(GraphicsPath2 gp, float x, float y, Pen2 pen, GraphicsCanvas graphics) {
        float penInset = 0.5f;
        int strokeCap = 2;
        if (gp != null && pen != null) {
            boolean result;
            GraphicsState state = null;

            GraphicsCanvas g;
            if (graphics != null) {
                g = graphics;

                state = graphics.getRenderHints();
                strokeCap = g.getStrokeCap();

            } else {
                g = GraphicsCanvas.fromImage(new Bitmap2(1, 1));
            }

            g.setStrokeCap(2);

            Pen2 widerPen = new Pen2(pen.getBrush(), pen.getWidth() - penInset);

            g.drawMask(widerPen, gp);
            Shape outline = widerPen.createStrokedShape(PathRecorder.toShape(gp.getNativePath()));
            result = outline.contains(Math.round(x), Math.round(y));

            if (graphics != null) {
                graphics.setRenderState(state);
                g.setStrokeCap(strokeCap);
            }
            return result;
        }
        throw new ArgumentNullException();
    }


    public void flattenCurves() {
        getNativePath().flattenCurves();
    }

    private boolean dirty = true;

    public void markDirty() {
        dirty = true;
    }

    // Returns the current flag and resets it.
    private boolean consumeDirty() {
        boolean res = dirty;
        dirty = false;
        return res;
    }

    public void warpPoints(FloatPoint[] destPoints, RectangleF2 srcRect) {
        warpPoints(destPoints, srcRect.copy(), null, 0, 0.25f);
    }

    public void warpPoints(FloatPoint[] destPoints, RectangleF2 srcRect, TransformMatrix matrix) {
        warpPoints(destPoints, srcRect.copy(), matrix, 0, 0.25f);
    }

    public void warpPoints(FloatPoint[] destPoints, RectangleF2 srcRect, TransformMatrix matrix, int warpMode) {
        warpPoints(destPoints, srcRect.copy(), matrix, warpMode, 0.25f);
    }

    public boolean hasPoints() {
        return getNativePath().hasPoints();
    }

    public boolean hasOpenFigures() {
        if (!getNativePath().isClosed()) {
            return true;
        }

        byte[] types = getTypes();
        for (int i = 1; i < types.length; ++i) {
            if (types[i] == 0 && (types[i - 1] & 0x80) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCurves() {
        if (getPointCount() == 0) {
            return false;
        }
        if (getNativePath().isClosed()) {
            return true;
        }

        byte[] types = getTypes();
        for (int i = 0; i < types.length; ++i) {
            if ((types[i] & 0x80) != 0) {
                return true;
            }
        }
        return false;
    }

    boolean hasCurveOutsideTolerance() {
        if (!getNativePath().isClosed()) {
            return false;
        }

        byte[] types = getTypes();
        FloatPoint[] tp = getPoints();

        for (int i = 0, start = 0; i < types.length; ++i) {
            if ((types[i] & 0x80) != 0) {
                if (i - start >= 2) {
                    // found a curve of 2+ segments - test each separately
                    for (int j = start; j + 2 <= i; ++j) {
                        if (!CurveMath.isWithinTolerance(tp[j], tp[j + 1], tp[j + 2], 0.499f)) {
                            return true;
                        }
                    }
                }
                start = i + 1;
            }
        }
        return false;
    }

    public void warpPoints(FloatPoint[] destPoints, RectangleF2 srcRect, TransformMatrix matrix, int warpMode,
            float flatness) {
        if (destPoints == null) {
            throw new ArgumentNullException("destPoints");
        }
        if (destPoints.length < 1) {
            throw new ArgumentException("destPoints");
        }

        // if no figure, nothing to warp
        int ptCount = getPointCount();
        if (ptCount == 0) {
            return;
        }

        if ((warpMode != 0 && warpMode != 1) || ptCount == 1) {
            clearPath();
            return;
        }

        if (srcRect.getWidth() < 0 || srcRect.getHeight() < 0) {
            return;
        }

        if (srcRect.isEmpty()) {
            getNativePath().collapse();
            return;
        }

        if (destPoints.length < 3) {
            getNativePath().normalize();
            if (matrix != null) {
                transform(matrix);
            }
            return;
        }

        // create the 4 points
        FloatPoint[] points4 = destPoints;
        if (destPoints.length >= 3) {
            points4 = CurveMath.completeParallelogram(destPoints[0], destPoints[1], destPoints[2]);
        }

        FloatPoint[] dest = CurveMath.orderCorners(points4[0], points4[1], points4[2], points4[3]);

        double l1 = CurveMath.distance(dest[0], dest[1]);
        double l2 = CurveMath.distance(dest[1], dest[2]);
        double a1 = CurveMath.angle(dest[0], dest[1]);
        double a2 = CurveMath.angle(dest[0], dest[3]);

        RectangleF2 srcBox = new RectangleF2((float) getShape().getBounds2D().getX(),
                (float) getShape().getBounds2D().getY(),
                (float) getShape().getBounds2D().getWidth() == 0 ? 1f : (float) getShape().getBounds2D().getWidth(),
                (float) getShape().getBounds2D().getHeight() == 0 ? 1f : (float) getShape().getBounds2D().getHeight());

        // map the bounds of the path onto the source rectangle
        PathWarper warper;
        GraphicsPath2 gp2 = new GraphicsPath2();
        gp2.addRectangle(srcBox);

        TransformMatrix direct = new TransformMatrix();
        double srcWidth = srcBox.getWidth() / srcRect.getWidth();
        double srcHeight = srcBox.getHeight() / srcRect.getHeight();
        direct.scale((float) (1.0 / srcWidth), (float) (1.0 / srcHeight));
        gp2.transform(direct);

        direct = new TransformMatrix();
        direct.translate(-(float) (1f * srcBox.getX() / srcWidth), -(float) (1f * srcBox.getY() / srcHeight));
        direct.translate(-(1f * -srcRect.getX()), -(1f * -srcRect.getY()));
        gp2.transform(direct);

        FloatPoint[] tp = getPoints();

        if (warpMode == 0) {
            for (int i = 0; i < tp.length; i++) {
                tp[i] = Searcher.search(gp2.getPathBounds(), dest[0], l1, l2, a1, a2, tp[i]);
            }

            setPathData(tp, getTypes());
            if (flatness < 0 || flatness > 1) {
                flatness = 0.5f;
            }
            flatten(matrix, flatness);
        } else {
            tp = getPoints();

            warper = new PathWarper(gp2.getPathBounds().getLeft(), gp2.getPathBounds().getTop(),
                    gp2.getPathBounds().getRight(), gp2.getPathBounds().getBottom(),
                    new float[]{dest[0].getX(), dest[0].getY(), dest[1].getX(), dest[1].getY(), dest[2].getX(),
                            dest[2].getY(), dest[3].getX(), dest[3].getY()});

            for (int i = 0; i < tp.length; i++) {
                tp[i] = warper.warp(tp[i]);
            }

            setPathData(tp, getTypes());
            if (matrix != null) {
                transform(matrix);
            }

            TransformMatrix flattenCommatrix = new TransformMatrix();
            if (flatness < 0 || flatness > 1) {
                flatness = 0.5f;
            }
            flatten(flattenCommatrix, flatness);
        }
    }


    public void widen(Pen2 pen) {
        widen(pen, null);
    }

    public void widen(Pen2 pen, TransformMatrix matrix) {
        widen(pen, matrix, 0.6666667f);
    }

    public GraphicsPath2[] releaseShape(boolean rethrowAll) {
        // fewer than two sub-paths: a copy of the whole path
        if (getNativePath().getSubPathCount() < 2) {
            return new GraphicsPath2[]{(GraphicsPath2) deepClone()};
        }
        byte[] t = getTypes();
        int[] ind = new int[t.length];
        int i = 0;
        for (int j = 0; j < t.length; ++j) {
            if (t[j] == 0) {
                ind[i++] = j;
            }
        }

        // a single figure: a copy of the whole path
        if (i == 1) {
            return new GraphicsPath2[]{(GraphicsPath2) deepClone()};
        }

        FloatPoint[] pts = getPoints();

        List<GraphicsPath2> a = new ArrayList<GraphicsPath2>();
        for (int j = 0; j < i; ++j) {
            int len = (j == i - 1 ? t.length : ind[j + 1]) - ind[j];
            byte[] types = new byte[len];
            FloatPoint[] tp = new FloatPoint[len];
            for (int k = 0; k < len; ++k) {
                tp[k] = pts[ind[j] + k].copy();
                types[k] = t[ind[j] + k];
            }
            GraphicsPath2 gp = new GraphicsPath2(tp, types);
            if (rethrowAll) {
                throw new NotImplementedException();
            }
            a.add(gp);
        }

        return a.toArray(new GraphicsPath2[0]);
    }

    public void widen(Pen2 pen, TransformMatrix matrix, float flatness) {
        if (pen == null) {
            throw new ArgumentNullException("pen");
        }

        if (getPointCount() == 0) {
            return;
        }

        if (getPointCount() <= 1) {
            throw new OutOfMemoryException("Path count must be greater than 1");
        }

        PathWidener.widen(this, pen, matrix, flatness);
    }

    void setPathData(FloatPoint[] pts, byte[] types) {
        setPathData(PathPoint.fromArray(pts), types);
    }

    private void setPathData(PathPoint[] pts, byte[] types) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }
        if (types == null) {
            throw new NullReferenceException("Value of 'types' cannot be null");
        }
        if (pts.length != types.length) {
            throw new ArgumentException("Value of 'pts.length' must be equal to 'types.length'");
        }

        // the current path is erased
        getNativePath().reset();

        // the first point always starts a figure
        if (types.length > 0 && ((types[0] & 0xFF) & 7) != 0) {
            types[0] = 0;
        }

        // scan all points ...
        for (int i = 0; i < pts.length; i++) {
            switch ((types[i] & 0xFF) & 7) {
                case 0:
                    getNativePath().moveTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                    break;
                case 1:
                    getNativePath().lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                    break;
                case 3:
                    if (i + 2 < pts.length && (types[i + 1] & 0xff & 7) == 3
                            && (types[i + 2] & 0xff & 7) == 3) {
                        float startX = pts[i].getX().floatValue(), startY = pts[i].getY().floatValue();
                        float ctrl1X = pts[++i].getX().floatValue(), ctrl1Y = pts[i].getY().floatValue();
                        float ctrl2X = pts[++i].getX().floatValue(), ctrl2Y = pts[i].getY().floatValue();
                        getNativePath().curveTo(startX, startY, ctrl1X, ctrl1Y, ctrl2X, ctrl2Y);
                    } else {
                        setPathData(new FloatPoint[0], new byte[0]);
                        return;
                    }
                    break;
            }

            // is the point closed ?
            if ((types[i] & 0xff & 0x80) != 0) {
                getNativePath().closePath();
            }

            if ((types[i] & 0xff & 4) != 0) {
                getNativePath().closePath();
            }

            // flags of a trailing type without a point
            if (i == pts.length - 1 && pts.length == types.length - 1) {
                if ((types[i + 1] & 0xff & 0x80) != 0) {
                    getNativePath().closePath();
                }
                if ((types[i + 1] & 0xff & 4) != 0) {
                    getNativePath().closePath();
                }
            }

            if ((types[i] & 0xff & 0x20) != 0) {
                flattenCurves();
            }
        }
    }

    public static Shape toShape(GraphicsPath2 path) {
        if (path == null) {
            return null;
        }

        return path.getNativePath().asShape();
    }

    public static GraphicsPath2 fromShape(Shape shape) {
        if (shape == null) {
            return null;
        }
        if (shape instanceof GeneralPath) {
            return new GraphicsPath2((GeneralPath) shape);
        }
        return new GraphicsPath2(new ShapePathRenderer(shape));
    }

    public static final class SegmentType extends Enum {
        public static final int moveTo = 0;
        public static final int lineTo = 1;
        public static final int quadTo = 2;
        public static final int cubicTo = 3;
        public static final int close = 4;

        static {
            Enum.register(new Enum.SimpleEnum(SegmentType.class, Integer.class) {
                {
                    addConstant("SegMoveTo", 0L);
                    addConstant("SegLineTo", 1L);
                    addConstant("SegQuadTo", 2L);
                    addConstant("SegCubicTo", 3L);
                    addConstant("SegClose", 4L);
                }
            });
        }
    }
}
