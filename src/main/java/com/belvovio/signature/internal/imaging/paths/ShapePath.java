package com.belvovio.signature.internal.imaging.paths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PathWidener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointFReaderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ShapeBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.TextOutlineBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.BezierMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.BezierTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathIteratorAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.StrokeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.glyphs.GlyphLayout;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layout.GlyphShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layout.TextLayout2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.refs.Ref2;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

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

public final class ShapePath extends ShapeBase implements PathSource {
    private int fillMode;
    private boolean newFigurePending;

    public PathData getPath() {
        return (PathData) getShape();
    }

    private ShapePath(PathData path) {
        super(path);
        this.fillMode = 0;
        this.newFigurePending = true;
    }

    private ShapePath(GeneralPath path) {
        super(new PathData(path));
        this.fillMode = 0;
        this.newFigurePending = true;
    }

    public ShapePath() {
        this(0);
    }

    public ShapePath(int fillMode) {
        this(new PathData());
        if (fillMode == 0 || fillMode == 1) {
            getPath().setFillMode(PathData.toWindingRule(fillMode));
        }
        this.fillMode = fillMode;
    }

    public ShapePath(PointFReaderHelper[] pts, byte[] types) {
        this(pts, types, 0);
    }

    public ShapePath(PointF2[] pts, byte[] types) {
        this(pts, types, 0);
    }

    ShapePath(PathPoint[] pts, byte[] types, int fillMode) {
        this(new PathData());
        getPath().setFillMode(PathData.toWindingRule(fillMode));
        this.fillMode = fillMode;
        setPointsAndTypes(pts, types);
    }

    public ShapePath(PointFReaderHelper[] pts, byte[] types, int fillMode) {
        this(PathPoint.fromPoints(pts), types, fillMode);
    }

    public ShapePath(PointF2[] pts, byte[] types, int fillMode) {
        this(PathPoint.fromPoints(pts), types, fillMode);
    }

    @Override
    public Object deepClone() {
        ShapePath shapePath = new ShapePath((PathData) getPath().deepClone());
        shapePath.fillMode = this.fillMode;
        shapePath.newFigurePending = this.newFigurePending;
        return shapePath;
    }

    public int getFillMode() {
        int fillModeValue = getPath().getFillModeValue();
        if (fillModeValue != this.fillMode) {
            return this.fillMode;
        }
        if (fillModeValue == 0) {
            return 0;
        }
        return fillModeValue == 1 ? 1 : fillModeValue;
    }

    public void setFillMode(int value) {
        if (value < 0 || value > 1) {
            throw new InvalidEnumArgumentException("value");
        }
        getPath().setFillMode(PathData.toWindingRule(value));
        this.fillMode = value;
    }

    public SegmentReader getSegmentReader() {
        return new SegmentReader(getPath());
    }

    public PointF2[] getPoints() {
        if (getPointCount() < 1) {
            throw new ArgumentException("Parameter is invalid");
        }
        return getSegmentReader().readPoints();
    }

    public byte[] getPointTypes() {
        if (getSegmentReader().readTypes().length < 1) {
            throw new ArgumentException("Parameter is invalid");
        }
        return getSegmentReader().readTypes();
    }

    public int getPointCount() {
        return getSegmentReader().readPoints().length;
    }

    public void addArc(Rectangle2 rect, float startAngle, float stopAngle) {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, stopAngle);
    }

    public void addArc(RectangleF2 rect, float startAngle, float stopAngle) {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, stopAngle);
    }

    public void addArc(int x, int y, int width, int height, float startAngle, float stopAngle) {
        addArc((float) x, (float) y, (float) width, (float) height, startAngle, stopAngle);
    }

    public void addArc(float x, float y, float width, float height, float startAngle, float stopAngle) {
        double ratio = width / height;
        double ratioSquared = ratio * ratio;
        double start = toEllipseAngle(ratioSquared, startAngle);
        double extent = toEllipseAngle(ratioSquared, startAngle + stopAngle) - start;
        Arc2D.Double arc = new Arc2D.Double((double) x, (double) y, (double) width, (double) height, -start, -extent, 0);
        getPath().appendShape(arc, !consumeNewFigure());
        if (width != height && (startAngle == 270.0f || startAngle == 90.0f) && stopAngle == 90.0f) {
            PointF2 lastPoint = getPath().getLastPoint();
            if (lastPoint != null) {
                getPath().curveTo(lastPoint.getX(), lastPoint.getY(), lastPoint.getX(), lastPoint.getY(), lastPoint.getX(), lastPoint.getY());
            }
        }
    }

    // Maps an angle to the corresponding angle on an ellipse with the given squared width/height ratio.
    static double toEllipseAngle(double ratioSquared, double angle) {
        double tan = Math.tan(Math.toRadians(angle));
        double acos = Math.acos(1.0d / Math.sqrt((ratioSquared * (tan * tan)) + 1.0d));
        double degrees = Math.toDegrees(acos);
        switch ((Math.abs((int) angle) / 90) & 3) {
            case 1:
                degrees = 180.0d - degrees;
                break;
            case 2:
                degrees += 180.0d;
                break;
            case 3:
                degrees = 360.0d - degrees;
                break;
            default:
                break;
        }
        if (angle < 0.0d) {
            degrees = -degrees;
        }
        return degrees + ((((int) angle) / 360) * 360);
    }

    public void addBezier(PointFReaderHelper pt1, PointFReaderHelper pt2, PointFReaderHelper pt3, PointFReaderHelper pt4) {
        addBezier(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(), pt4.getX(), pt4.getY());
    }

    public void addBezier(PointF2 pt1, PointF2 pt2, PointF2 pt3, PointF2 pt4) {
        addBezier(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(), pt4.getX(), pt4.getY());
    }

    public void addBezier(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        addBezier((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3, (float) x4, (float) y4);
    }

    public void addBezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        getPath().appendShape(new CubicCurve2D.Float(x1, y1, x2, y2, x3, y3, x4, y4), !consumeNewFigure());
    }

    private void addBeziersInternal(PathPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length < 4 || points.length % 3 != 1) {
            throw new ArgumentException("points");
        } else {
            addBezier(points[0].getX().floatValue(), points[0].getY().floatValue(), points[1].getX().floatValue(), points[1].getY().floatValue(), points[2].getX().floatValue(), points[2].getY().floatValue(), points[3].getX().floatValue(), points[3].getY().floatValue());
            for (int i = 4; i < points.length; i += 3) {
                getPath().curveTo(points[i].getX().floatValue(), points[i].getY().floatValue(), points[i + 1].getX().floatValue(), points[i + 1].getY().floatValue(), points[i + 2].getX().floatValue(), points[i + 2].getY().floatValue());
            }
        }
    }

    public void addBeziers(PointFReaderHelper[] points) {
        addBeziersInternal(PathPoint.fromPoints(points));
    }

    public void addBeziers(PointF2[] points) {
        addBeziersInternal(PathPoint.fromPoints(points));
    }

    public void addEllipse(float x, float y, float width, float height) {
        getPath().appendShape(new Ellipse2D.Float(x, y, width, height), false);
        this.newFigurePending = true;
    }

    public void addEllipse(RectangleF2 rect) {
        addEllipse(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void addEllipse(Rectangle2 rect) {
        addEllipse(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void addEllipse(int x, int y, int width, int height) {
        addEllipse((float) x, (float) y, (float) width, (float) height);
    }

    public void addLine(float x1, float y1, float x2, float y2) {
        getPath().appendShape(new Line2D.Float(x1, y1, x2, y2), !consumeNewFigure());
    }

    public void addLine(PointFReaderHelper pt1, PointFReaderHelper pt2) {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void addLine(PointF2 pt1, PointF2 pt2) {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void addLine(int x1, int y1, int x2, int y2) {
        addLine((float) x1, (float) y1, (float) x2, (float) y2);
    }

    private void addPolylineInternal(PathPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        } else if (points.length == 0) {
            throw new ArgumentException("Value of 'points' cannot be empty");
        } else {
            if (consumeNewFigure() || getPath().hasCurves()) {
                getPath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
            } else if (points[0].getX().floatValue() != getLastPoint().getX() || points[0].getY().floatValue() != getLastPoint().getY()) {
                getPath().lineTo(points[0].getX().floatValue(), points[0].getY().floatValue());
            }
            for (int i = 1; i < points.length; i++) {
                getPath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
            }
        }
    }

    public void addPolyline(PointFReaderHelper[] points) {
        addPolylineInternal(PathPoint.fromPoints(points));
    }

    public void addPolyline(PointF2[] points) {
        addPolylineInternal(PathPoint.fromPoints(points));
    }

    public void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        double ratio = width / height;
        double ratioSquared = ratio * ratio;
        double start = toEllipseAngle(ratioSquared, startAngle);
        double sweep = toEllipseAngle(ratioSquared, startAngle + sweepAngle) - start;
        ShapePath shapePath = new ShapePath();
        shapePath.getPath().appendShape(new Arc2D.Double((double) x, (double) y, (double) width, (double) height, -start, -sweep, 2), false);
        PointF2[] pations = shapePath.getPoints();
        byte[] types = shapePath.getPointTypes();
        // Reorder so the figure starts at the last point of the pie outline.
        PointF2 point = pations[pations.length - 1];
        for (int i = types.length - 1; i >= 1; i--) {
            pations[i] = pations[i - 1];
        }
        pations[0] = point;
        types[1] = 1;
        types[types.length - 1] = -125;
        if (startAngle == 0.0f && sweepAngle % 360.0f == 0.0f) {
            pations[0].setY((int) (((float) y) + (height / 2.0f)));
            pations[1].setY(pations[0].getY());
            pations[pations.length - 1].setY(pations[0].getY());
        }
        getPath().appendPath(new ShapePath(pations, types).getPath(), false);
        this.newFigurePending = true;
    }

    public void addPie(Rectangle2 rect, float startAngle, float sweepAngle) {
        addPie((float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight(), startAngle, sweepAngle);
    }

    public void addPie(int x, int y, int width, int height, float startAngle, float sweepAngle) {
        addPie((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    private void addPolygonInternal(PathPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length < 3) {
            throw new ArgumentException("Invalid parameter used.");
        } else {
            getPath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
            int i = 1;
            while (i < points.length && (points.length <= 3 || i != points.length - 1 || !points[i].equals(points[0]))) {
                getPath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
                i++;
            }
            getPath().closeFigure();
            this.newFigurePending = true;
        }
    }

    public void addPolygon(PointFReaderHelper[] points) {
        addPolygonInternal(PathPoint.fromPoints(points));
    }

    public void addPolygon(PointF2[] points) {
        addPolygonInternal(PathPoint.fromPoints(points));
    }

    public void addRectangle(float x, float y, float width, float height) {
        if (width > 0.0f && height > 0.0f) {
            getPath().moveTo(x, y);
            getPath().lineTo(x + width, y);
            getPath().lineTo(x + width, y + height);
            getPath().lineTo(x, y + height);
            getPath().closeFigure();
            this.newFigurePending = true;
        }
    }

    public void addRectangle(RectangleF2 rect) {
        addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void addRectangle(Rectangle2 rect) {
        addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void addRectangles(Rectangle2[] rects) {
        if (rects == null) {
            throw new ArgumentNullException("Value of 'rects' cannot be null");
        } else if (rects.length == 0) {
            throw new ArgumentException("Value of 'rects' cannot be empty");
        } else {
            int length = rects.length;
            int i = 0;
            while (i < length) {
                Rectangle2 rect = rects[i];
                addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
                i++;
            }
        }
    }

    public void addRectangles(RectangleF2[] rects) {
        if (rects == null) {
            throw new ArgumentNullException("Value of 'rects' cannot be null");
        } else if (rects.length == 0) {
            throw new ArgumentException("Value of 'rects' cannot be empty");
        } else {
            int length = rects.length;
            for (int i = 0; i < length; i++) {
                RectangleF2 rect = rects[i];
                addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            }
        }
    }

    public void addPath(ShapePath addingPath, boolean connect) {
        if (addingPath == null) {
            throw new ArgumentNullException("Value of 'addingPath' cannot be null");
        }
        if (consumeNewFigure() || getPath().hasCurves() || addingPath.getPath().hasCurves()) {
            connect = false;
        }
        getPath().appendPath(addingPath.getPath(), connect);
    }

    public PointF2 getLastPoint() {
        return getPath().getLastPoint();
    }

    public void startFigure() {
        getPath().reset();
    }

    public RectangleF2 getPathBounds() {
        return getPathBounds((Matrix2) null, (Pen2) null);
    }

    public RectangleF2 getPathBounds(Matrix2 matrix) {
        return getPathBounds(matrix, (Pen2) null);
    }

    private RectangleF2 computeBounds(Matrix2 matrix, Pen2 pen) {
        Ref2 ref2 = new Ref2(new RectangleF2());
        if (getPath().computeBounds(ref2, matrix, pen)) {
            return (RectangleF2) ref2.value;
        }
        throw new ArgumentException();
    }

    public RectangleF2 getPathBounds(Matrix2 matrix, Pen2 pen) {
        RectangleF2 rectangleF2 = new RectangleF2(new AwtRectangle().getBounds());
        RectangleF2 rectangleF22 = new RectangleF2(getPath().getBounds2D());
        if (!(rectangleF22.getX() <= rectangleF2.getX()) && !(rectangleF22.getY() <= rectangleF2.getY()) && !(rectangleF22.getWidth() >= rectangleF2.getWidth()) && !(rectangleF22.getHeight() >= rectangleF2.getHeight())) {
            return computeBounds(matrix, pen);
        }
        return rectangleF2.copy();
    }

    public void transform(Matrix2 matrix) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        getPath().transform(matrix.toAffineTransform());
    }

    public boolean isVisible(PointFReaderHelper point) {
        return isVisible(point.getX(), point.getY(), (GraphicsContext) null);
    }

    public boolean isVisible(PointF2 point) {
        return isVisible(point.getX(), point.getY(), (GraphicsContext) null);
    }

    public boolean isVisible(int x, int y) {
        return isVisible(x, y, (GraphicsContext) null);
    }

    public boolean isVisible(float x, float y) {
        return isVisible(x, y, (GraphicsContext) null);
    }

    public boolean isVisible(PointFReaderHelper point, GraphicsContext g) {
        return isVisible(point.getX(), point.getY(), g);
    }

    public boolean isVisible(PointF2 point, GraphicsContext g) {
        return isVisible(point.getX(), point.getY(), g);
    }

    public boolean isVisible(int x, int y, GraphicsContext g) {
        return isVisible((float) x, (float) y, (GraphicsContext) null);
    }

    public boolean isVisible(float x, float y, GraphicsContext g) {
        return getPath().contains(Math.round(x), Math.round(y));
    }

    public void hasOutline() {
        getPath().startFigure();
    }

    public void addClosedCurve(PointFReaderHelper[] points) {
        addClosedCurve(points, 0.5f);
    }

    public void addClosedCurve(PointF2[] points) {
        addClosedCurve(points, 0.5f);
    }

    private void addClosedCurveInternal(PathPoint[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        } else if (points.length < 3) {
            throw new ArgumentException("Value of 'points' is not valid");
        } else {
            // The coordinates are padded with wrap-around neighbours so the curve closes smoothly.
            int offset = (points.length + 3) * 2;
            int offset3 = offset;
            float[] fs2 = new float[offset3];
            offset--;
            fs2[offset] = points[1].getY().floatValue();
            offset--;
            fs2[offset] = points[1].getX().floatValue();
            offset--;
            fs2[offset] = points[0].getY().floatValue();
            offset--;
            fs2[offset] = points[0].getX().floatValue();
            for (int i = points.length - 1; i >= 0; i--) {
                offset--;
                fs2[offset] = points[i].getY().floatValue();
                offset--;
                fs2[offset] = points[i].getX().floatValue();
            }
            offset--;
            fs2[offset] = points[points.length - 1].getY().floatValue();
            offset--;
            fs2[offset] = points[points.length - 1].getX().floatValue();
            addCurveSegments(fs2, false, tension);
            closePath();
        }
    }

    public void addClosedCurve(PointFReaderHelper[] points, float tension) {
        addClosedCurveInternal(PathPoint.fromPoints(points), tension);
    }

    public void addClosedCurve(PointF2[] points, float tension) {
        addClosedCurveInternal(PathPoint.fromPoints(points), tension);
    }

    public void addCurve(PointFReaderHelper[] points) {
        addCurveInternal(PathPoint.fromPoints(points), 0.5f);
    }

    public void addCurve(PointF2[] points) {
        addCurveInternal(PathPoint.fromPoints(points), 0.5f);
    }

    private void addCurveInternal(PathPoint[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        addCurveSegment(points, 0, points.length - 1, tension);
    }

    public void addCurve(PointFReaderHelper[] points, float tension) {
        addCurveInternal(PathPoint.fromPoints(points), tension);
    }

    public void addCurve(PointF2[] points, float tension) {
        addCurveInternal(PathPoint.fromPoints(points), tension);
    }

    private void addCurveSegment(PathPoint[] points, int offset, int numberOfSegments, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        } else if (points.length < 2) {
            throw new ArgumentException("Value of 'points' is not valid");
        } else if (numberOfSegments <= 0) {
            throw new ArgumentException("Value of 'numberOfSegments' is not valid");
        } else if (offset < 0) {
            throw new ArgumentException("Value of 'offset' is not valid");
        } else if (offset + numberOfSegments >= points.length) {
            throw new ArgumentException("Value of 'offset' or 'numberOfSegments' is not valid");
        } else {
            int i = numberOfSegments + 1;
            int offset2 = offset + i;
            int offset3 = ((i * 2) + 4);
            int offset4 = offset3;
            float[] fs2 = new float[offset4];
            if (offset2 == points.length) {
                offset2--;
                offset3--;
                fs2[offset3] = points[offset2].getY().floatValue();
                offset3--;
                fs2[offset3] = points[offset2].getX().floatValue();
            }
            for (; offset3 > 0 && offset2 >= 0; offset2--) {
                offset3--;
                fs2[offset3] = points[offset2].getY().floatValue();
                offset3--;
                fs2[offset3] = points[offset2].getX().floatValue();
            }
            if (offset3 > 0) {
                fs2[1] = points[0].getY().floatValue();
                fs2[0] = points[0].getX().floatValue();
            }
            addCurveSegments(fs2, !consumeNewFigure() && !getPath().hasCurves(), tension);
        }
    }

    public void addCurve(PointFReaderHelper[] points, int offset, int numberOfSegments, float tension) {
        addCurveSegment(PathPoint.fromPoints(points), offset, numberOfSegments, tension);
    }

    public void addCurve(PointF2[] points, int offset, int numberOfSegments, float tension) {
        addCurveSegment(PathPoint.fromPoints(points), offset, numberOfSegments, tension);
    }

    // Converts a cardinal spline given as flat x/y pairs into cubic Bezier segments.
    private void addCurveSegments(float[] points, boolean connect, float tension) {
        float tension2 = tension / 3.0f;
        if (connect) {
            if (points[2] != getLastPoint().getX() || points[3] != getLastPoint().getY()) {
                getPath().lineTo(points[2], points[3]);
            }
        } else {
            getPath().moveTo(points[2], points[3]);
        }
        float x2 = points[4] - points[0];
        float y2 = points[5] - points[1];
        float x1 = points[2] + (tension2 * x2);
        float y1 = points[3] + (tension2 * y2);
        for (int i = 2; i < points.length - 4; i += 2) {
            int i2 = i;
            int i3 = i2 + 1;
            int i4 = i3 + 1;
            int i5 = i4 + 1;
            int i6 = i5 + 1;
            int i7 = i6 + 1;
            float xt1 = points[i6] - points[i2];
            float yt1 = points[i7] - points[i3];
            float x22 = points[i4] - (tension2 * xt1);
            float y22 = points[i5] - (tension2 * yt1);
            getPath().curveTo(x1, y1, x22, y22, points[i4], points[i5]);
            x1 = points[i4] + (tension2 * xt1);
            y1 = points[i5] + (tension2 * yt1);
        }
    }

    public void addString(String s, FontFamily family, int style, float emSize, PointFReaderHelper origin, TextOptions options) {
        addStringInternal(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, options);
    }

    public void addString(String s, FontFamily family, int style, float emSize, PointF2 origin, TextOptions options) {
        addStringInternal(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, options);
    }

    public void addString(String s, FontFamily family, int style, float emSize, Rectangle2 rect, TextOptions options) {
        addStringInternal(s, family, emSize, style, 2, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), options);
    }

    public void addString(String s, FontFamily family, int style, float emSize, RectangleF2 rect, TextOptions options) {
        addStringInternal(s, family, emSize, style, 2, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), options);
    }

    public void addString(String s, FontFamily family, int style, float emSize, PointFReaderHelper origin, TextOptions options, boolean connect) {
        addStringInternal(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, options, connect);
    }

    public void addString(String s, FontFamily family, int style, float emSize, PointF2 origin, TextOptions options, boolean connect) {
        addStringInternal(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, options, connect);
    }

    public void addString(String s, FontFamily family, int style, float emSize, Rectangle2 rect, TextOptions options, boolean connect) {
        addStringInternal(s, family, emSize, style, 2, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), options, connect);
    }

    public void addString(String s, FontFamily family, int style, float emSize, RectangleF2 rect, TextOptions options, boolean connect) {
        addStringInternal(s, family, emSize, style, 2, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), options, connect);
    }

    private void addStringInternal(String s, FontFamily family, float emSize, int style, int measurementMode, float x, float y, float width, float height, TextOptions options) {
        addStringInternal(s, family, emSize, style, measurementMode, x, y, width, height, options, false);
    }

    private void addStringInternal(
            String s,
            FontFamily family,
            float emSize,
            int style,
            int measurementMode,
            float x,
            float y,
            float width,
            float height,
            TextOptions options,
            boolean connect) {

        String resolvedText;
        FontInstance resolvedFont;
        FontInstance baseFont;

        if (s == null) {
            throw new NullReferenceException("Value of 's' cannot be null");
        } else if (family == null) {
            throw new ArgumentException("Value of 'family' cannot be null");
        } else {
            String text = s.replaceAll("\u0000", "");
            FontInstance scaledBaseFont = null;
            FontInstance scaledFont = null;
            int scale = 128;
            if (emSize <= 0.0f) {
                FontInstance font = new FontInstance(family, 0.0001f, style, measurementMode);
                baseFont = font;
                resolvedText = GlyphLayout.resolveFont(font, GlyphLayout.resolveFont(font.getFontName(), text));
                resolvedFont = GlyphLayout.createFont(baseFont, resolvedText);
            } else {
                FontInstance font = new FontInstance(family, emSize, style, measurementMode);
                baseFont = font;
                resolvedText = GlyphLayout.resolveFont(font, GlyphLayout.resolveFont(font.getFontName(), text));
                resolvedFont = GlyphLayout.createFont(baseFont, resolvedText);
                emSize = resolvedFont.getSize();
                scaledFont = new FontInstance(resolvedFont.getFamily(), (float) (((double) emSize) * ((double) scale)), style, measurementMode);
                scaledBaseFont = new FontInstance(baseFont.getFamily(), baseFont.getSize() * ((float) scale), style, measurementMode);
            }
            // Small text is laid out at a larger size and then scaled back down.
            if (scaledFont != null && emSize < 80.0f) {
                ShapePath shapePath = new ShapePath();
                shapePath.addStringPath((ShapePath) null, TextOutlineBuilder.buildOutline(scaledFont, options, 4), scaledBaseFont, resolvedText, ((float) scale) * x, ((float) scale) * y, ((float) scale) * width, ((float) scale) * height, options);
                shapePath.transform(new Matrix2(1.0f / ((float) scale), 0.0f, 0.0f, 1.0f / ((float) scale), 0.0f, 0.0f));
                appendPath(shapePath);
                return;
            }
            addStringPath((ShapePath) null, TextOutlineBuilder.buildOutline(resolvedFont, options, 4), baseFont, resolvedText, x, y, width, height, options);
        }
    }

    private void addStringPath(
            ShapePath path,
            FontInstance layoutFont,
            FontInstance baseFont,
            String text,
            float x,
            float y,
            float width,
            float height,
            TextOptions options) {
        buildStringPath(false, path, layoutFont, baseFont, text, x, y, width, height, options);
    }

    private ShapePath buildStringPath(
            boolean detached,
            ShapePath path,
            FontInstance layoutFont,
            FontInstance baseFont,
            String text,
            float x,
            float y,
            float width,
            float height,
            TextOptions options) {

        ShapePath shapePath = detached ? new ShapePath() : this;

        FontRenderContext context = new FontRenderContext(null, true, true);
        TextLayout2 layout = new TextLayout2(null, text, layoutFont, baseFont, context, options, width, height, false);

        int num = shapePath.getPath().getMarker();
        int num2 = 2 * num;

        if (num2 > 0)
            shapePath.getPath().truncate(num);

        if (path == null) {
            boolean syntheticItalic = layoutFont.isItalic() && layoutFont.getMetrics().getItalicAngle() == 0f;
            Shape outline = null;
            for (GlyphShape glyph = layout.nextGlyph(); glyph != null; glyph = layout.nextGlyph()) {
                if (syntheticItalic) {
                    outline = glyph.getOutline(x, y, layoutFont);
                } else {
                    outline = glyph.getOutline(x, y);
                }
                shapePath.getPath().appendShape(outline, false);
            }
        } else {
            shapePath.addPath(path, false);
        }

        shapePath.closeSubpaths();
        AffineTransform transform = layout.getTransform();

        if (transform != null)
            shapePath.getPath().transformRange(transform, num2, shapePath.getPath().getPointCount() - num2);

        return shapePath;
    }

    private void appendPath(ShapePath path) {
        ShapePath copy = new ShapePath();
        int num = getPath().getMarker();
        int num2 = 2 * num;
        if (num2 > 0)
            getPath().truncate(num);

        copy.addPath(path, false);
        addPath(copy, false);
        closeSubpaths();
    }

    public void closeAllFigures() {
        getPath().closeAllFigures();
    }

    public void closeFigure() {
        if (getPointCount() < 1)
            return;
        PathData path = getPath();
        path.closeOpenFigures();
        if (!path.hasCurves())
            path.closeFigure();
        this.newFigurePending = true;
    }

    public void closePath() {
        if (new SegmentReader(getPath()).readTypes().length > 0)
            getPath().closeFigure();
        this.newFigurePending = true;
    }

    public void flatten() {
        flatten((Matrix2) null, 0.25f);
    }

    public void flatten(Matrix2 matrix) {
        flatten(matrix, 0.25f);
    }

    public void flatten(Matrix2 matrix, float flatness) {
        AffineTransform affineTransform = null;
        if (matrix != null) {
            affineTransform = matrix.toAffineTransform();
        }

        if (!hasOpenFigure()) {
            return;
        }

        PathIteratorAdapter iterator = (PathIteratorAdapter) getPath()
                .getPathIterator(affineTransform, (double) flatness);

        flattenIterator(iterator);
    }

    private void flattenIterator(PathIteratorAdapter pathIterator) {
        PathData path = new PathData();
        path.appendIterator(pathIterator, false);
        setShape(path);
    }

    public boolean isOutlineVisible(PointFReaderHelper point, Pen2 pen) {
        return isOutlineVisible(point.getX(), point.getY(), pen, (GraphicsContext) null);
    }

    public boolean isOutlineVisible(PointF2 point, Pen2 pen) {
        return isOutlineVisible(point.getX(), point.getY(), pen, (GraphicsContext) null);
    }

    public boolean isOutlineVisible(int x, int y, Pen2 pen) {
        return isOutlineVisible(x, y, pen, (GraphicsContext) null);
    }

    public boolean isOutlineVisible(float x, float y, Pen2 pen) {
        return isOutlineVisible(x, y, pen, (GraphicsContext) null);
    }

    public boolean isOutlineVisible(PointFReaderHelper point, Pen2 pen, GraphicsContext g) {
        return isOutlineVisible(point.getX(), point.getY(), pen, g);
    }

    public boolean isOutlineVisible(PointF2 point, Pen2 pen, GraphicsContext g) {
        return isOutlineVisible(point.getX(), point.getY(), pen, g);
    }

    public boolean isOutlineVisible(int x, int y, Pen2 pen, GraphicsContext g) {
        return isOutlineVisible((float) x, (float) y, pen, g);
    }

    // Tests the point against the stroked outline using a pen slightly narrower than the given one.
    private static boolean outlineContains(ShapePath shapePath, float x, float y, Pen2 pen, GraphicsContext graphics) {
        float halfPixel = 0.5f;
        int renderingMode = 2;
        if (shapePath != null && pen != null) {
            GraphicsState state = null;
            GraphicsContext context;
            if (graphics != null) {
                context = graphics;
                state = graphics.saveState();
                renderingMode = context.getRenderingMode();
            } else {
                context = GraphicsContext.fromImage(new Bitmap2(1, 1));
            }
            context.setRenderingMode(2);
            Pen2 adjustedPen = new Pen2(pen.getColor(), pen.getWidth() - halfPixel);
            context.preparePen(adjustedPen, shapePath);
            boolean contains = adjustedPen.createStrokedShape(StrokeFactory.createShape(shapePath.getPath()))
                    .contains(Math.round(x), Math.round(y));
            if (graphics != null) {
                graphics.restoreState(state);
                context.setRenderingMode(renderingMode);
            }
            return contains;
        }
        throw new ArgumentNullException();
    }

    public boolean isOutlineVisible(float x, float y, Pen2 pen, GraphicsContext g) {
        if (pen == null) {
            throw new ArgumentNullException("pen");
        }
        return outlineContains(this, x, y, pen, g);
    }

    public void closeSubpaths() {
        getPath().closeSubpaths();
    }

    public void markDirty() {
        this.newFigurePending = true;
    }

    // Returns whether the next segment has to start a new figure and clears that flag.
    private boolean consumeNewFigure() {
        boolean pending = this.newFigurePending;
        this.newFigurePending = false;
        return pending;
    }

    public void warp(PointF2[] destPoints, RectangleF2 rect) {
        warp(destPoints, rect.copy(), (Matrix2) null, 0, 0.25f);
    }

    public void warp(PointF2[] destPoints, RectangleF2 rect, Matrix2 matrix) {
        warp(destPoints, rect.copy(), matrix, 0, 0.25f);
    }

    public void warp(PointF2[] destPoints, RectangleF2 rect, Matrix2 matrix, int warpMode) {
        warp(destPoints, rect.copy(), matrix, warpMode, 0.25f);
    }

    public boolean hasOpenFigure() {
        return getPath().hasOutline();
    }

    public boolean hasCurvesFlag() {
        if (!getPath().hasCurves()) {
            return true;
        }
        byte[] pointTypes = getPointTypes();
        for (int i = 1; i < pointTypes.length; i++) {
            if (pointTypes[i] == 0 && (pointTypes[i - 1] & 0x80) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSegments() {
        if (getPointCount() == 0) {
            return false;
        }
        if (getPath().hasCurves()) {
            return true;
        }
        byte[] pointTypes = getPointTypes();
        for (int i = 0; i < pointTypes.length; i++) {
            if ((pointTypes[i] & 0x80) != 0) {
                return true;
            }
        }
        return false;
    }

    boolean hasSmoothSegments() {
        if (!getPath().hasCurves()) {
            return false;
        }
        byte[] pointTypes = getPointTypes();
        PointF2[] points = getPoints();
        int start = 0;
        for (int i = 0; i < pointTypes.length; i++) {
            if ((pointTypes[i] & 0x80) != 0) {
                if (i - start >= 2) {
                    for (int j = start; j + 2 <= i; j++) {
                        if (!BezierMath.isFlat(points[j], points[j + 1], points[j + 2], 0.499f)) {
                            return true;
                        }
                    }
                }
                start = i + 1;
            }
        }
        return false;
    }

    public void warp(PointF2[] destPoints, RectangleF2 rect, Matrix2 matrix, int warpMode, float flatness) {
        if (destPoints == null) {
            throw new ArgumentNullException("destPoints");
        } else if (destPoints.length < 1) {
            throw new ArgumentException("destPoints");
        } else {
            int numPoints = getPointCount();
            if (numPoints == 0) {
                return;
            } else if ((warpMode != 0 && warpMode != 1) || numPoints == 1) {
                startFigure();
                return;
            } else if ((rect.getWidth() < 0.0f) || (rect.getHeight() < 0.0f)) {
                return;
            } else {
                if (rect.isEmpty()) {
                    getPath().clear();
                    return;
                } else if (destPoints.length < 3) {
                    getPath().clearPoints();
                    if (matrix != null) {
                        transform(matrix);
                    }
                    return;
                } else {
                    PointF2[] curve = destPoints;
                    if (destPoints.length >= 3) {
                        curve = BezierMath.extendCurve(destPoints[0], destPoints[1], destPoints[2]);
                    }
                    curve = BezierMath.normalizeCurve(curve[0], curve[1], curve[2], curve[3]);
                    double firstEdge = BezierMath.distance(curve[0], curve[1]);
                    double secondEdge = BezierMath.distance(curve[1], curve[2]);
                    double firstAngle = BezierMath.angle(curve[0], curve[1]);
                    double secondAngle = BezierMath.angle(curve[0], curve[3]);
                    RectangleF2 bounds = new RectangleF2((float) getShape().getBounds2D().getX(), (float) getShape().getBounds2D().getY(), (float) getShape().getBounds2D().getWidth() == 0.0f ? 1.0f : (float) getShape().getBounds2D().getWidth(), (float) getShape().getBounds2D().getHeight() == 0.0f ? 1.0f : (float) getShape().getBounds2D().getHeight());
                    ShapePath warpPath = new ShapePath();
                    warpPath.addRectangle(bounds);
                    Matrix2 matrix2d = new Matrix2();
                    double x = bounds.getWidth() / rect.getWidth();
                    double y = bounds.getHeight() / rect.getHeight();
                    matrix2d.scale((float) (1.0d / x), (float) (1.0d / y));
                    warpPath.transform(matrix2d);
                    matrix2d = new Matrix2();
                    matrix2d.translate(-((float) ((1.0f * bounds.getX()) / x)), -((float) ((1.0f * bounds.getY()) / y)));
                    matrix2d.translate(-(-(1.0f * rect.getX())), -(-(1.0f * rect.getY())));
                    warpPath.transform(matrix2d);
                    PointF2[] points = getPoints();
                    if (warpMode == 0) {
                        for (int i = 0; i < points.length; i++) {
                            points[i] = BezierTransformer.transformPoint(warpPath.getPathBounds(), curve[0], firstEdge, secondEdge, firstAngle, secondAngle, points[i]);
                        }
                        setPoints(points, getPointTypes());
                        float f3 = (flatness < 0.0f || ((double) flatness) > 1.0d) ? 0.5f : flatness;
                        flatten(matrix, f3);
                    } else {
                        PointF2[] pointsArr = getPoints();
                        PathTransformer transformer = new PathTransformer(warpPath.getPathBounds().getA(), warpPath.getPathBounds().getB(), warpPath.getPathBounds().getC(), warpPath.getPathBounds().getD(), new float[]{curve[0].getX(), curve[0].getY(), curve[1].getX(), curve[1].getY(), curve[2].getX(), curve[2].getY(), curve[3].getX(), curve[3].getY()});
                        for (int i2 = 0; i2 < pointsArr.length; i2++) {
                            pointsArr[i2] = transformer.transform(pointsArr[i2]);
                        }
                        setPoints(pointsArr, getPointTypes());
                        if (matrix != null) {
                            transform(matrix);
                        }
                        float f4 = (flatness < 0.0f || ((double) flatness) > 1.0d) ? 0.5f : flatness;
                        flatten(new Matrix2(), f4);
                    }
                }
            }
        }
    }

    public void widen(Pen2 pen) {
        widen(pen, (Matrix2) null);
    }

    public void widen(Pen2 pen, Matrix2 matrix) {
        widen(pen, matrix, 0.6666667f);
    }

    public ShapePath[] split(boolean connect) {
        if (getPath().getFigureCount() < 2) {
            return new ShapePath[]{(ShapePath) deepClone()};
        }
        byte[] reading = getPointTypes();
        int length = 0;
        int[] startIdx = new int[reading.length];
        for (int i = 0; i < reading.length; i++) {
            if (reading[i] == 0) {
                startIdx[length] = i;
                length++;
            }
        }
        if (length == 1) {
            return new ShapePath[]{(ShapePath) deepClone()};
        }
        PointF2[] points = getPoints();
        List newPaths = new ArrayList();
        for (int i = 0; i < length; i++) {
            int pointsCount = (i == length - 1 ? reading.length : startIdx[i + 1]) - startIdx[i];
            byte[] bytes = new byte[pointsCount];
            PointF2[] pointfArr = new PointF2[pointsCount];
            for (int startIdx2 = 0; startIdx2 < pointsCount; startIdx2++) {
                pointfArr[startIdx2] = points[startIdx[i] + startIdx2].copy();
                bytes[startIdx2] = reading[startIdx[i] + startIdx2];
            }

            ShapePath newPath = new ShapePath(pointfArr, bytes);
            if (connect) {
                throw new NotImplementedException();
            }
            newPaths.add(newPath);
        }
        return (ShapePath[]) newPaths.toArray(new ShapePath[0]);
    }

    public void widen(Pen2 pen, Matrix2 matrix, float flatness) {
        if (pen == null) {
            throw new ArgumentNullException("pen");
        } else if (getPointCount() == 0) {
            return;
        } else {
            if (getPointCount() > 1) {
                PathWidener.widen(this, pen, matrix, flatness);
                return;
            }
            throw new OutOfMemoryException("Path count must be greater than 1");
        }
    }

    void setPoints(PointF2[] pts, byte[] types) {
        setPointsAndTypes(PathPoint.fromPoints(pts), types);
    }

    private void setPointsAndTypes(PathPoint[] pts, byte[] types) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        } else if (types == null) {
            throw new NullReferenceException("Value of 'types' cannot be null");
        } else if (pts.length != types.length) {
            throw new ArgumentException("Value of 'pts.length' must be equal to 'types.length'");
        } else {
            getPath().reset();
            if (types.length > 0 && ((types[0] & 255) & 7) != 0) {
                types[0] = 0;
            }
            for (int i = 0; i < pts.length; i++) {
                switch ((types[i] & 255) & 7) {
                    case 0:
                        getPath().moveTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                        break;
                    case 1:
                        getPath().lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                        break;
                    case 3:
                        if (i + 2 >= pts.length || ((types[i + 1] & 255) & 7) != 3 || ((types[i + 2] & 255) & 7) != 3) {
                            setPoints(new PointF2[0], new byte[0]);
                            return;
                        } else {
                            float x1 = pts[i].getX().floatValue();
                            float y1 = pts[i].getY().floatValue();
                            i++;
                            float x2 = pts[i].getX().floatValue();
                            float y2 = pts[i].getY().floatValue();
                            i++;
                            float x3 = pts[i].getX().floatValue();
                            float y3 = pts[i].getY().floatValue();
                            getPath().curveTo(x1, y1, x2, y2, x3, y3);
                            break;
                        }
                    default:
                        break;
                }
                if (((types[i] & 255) & 128) != 0) {
                    getPath().closeFigure();
                }
                if (((types[i] & 255) & 4) != 0) {
                    getPath().closeFigure();
                }
                if (i == pts.length - 1 && pts.length == types.length - 1) {
                    if (((types[i + 1] & 255) & 128) != 0) {
                        getPath().closeFigure();
                    }
                    if (((types[i + 1] & 255) & 4) != 0) {
                        getPath().closeFigure();
                    }
                }
                if (((types[i] & 255) & 32) != 0) {
                    closeSubpaths();
                }
            }
        }
    }

    public static Shape toShape(ShapePath shapePath) {
        if (shapePath == null) {
            return null;
        }
        return shapePath.getPath().toShape();
    }

    public static ShapePath fromShape(Shape shape) {
        if (shape == null) {
            return null;
        }
        if (shape instanceof GeneralPath) {
            return new ShapePath((GeneralPath) shape);
        }
        return new ShapePath(new PathData(shape));
    }

    public static final class SegmentType extends EnumBase {
        public static final int moveTo = 0;
        public static final int lineTo = 1;
        public static final int quadTo = 2;
        public static final int cubicTo = 3;
        public static final int close = 4;

        static {
            EnumBase.register(new EnumBase.ConstantBinding(SegmentType.class, Integer.class) {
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
