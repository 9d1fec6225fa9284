/*
 * Models a straight segment with two endpoints, a color and a stroke width, built either from the
 * first figure of an ApsPath or from two points. The stroke width doubles as the tolerance for
 * equality, point containment and contact tests, while axis tests use a fixed 0.01 tolerance. The
 * min and max point getters, orientation checks and bounds all work on copies of the endpoints,
 * which intersection, union and the two comparators build on. Drawing shifts the endpoints by a
 * caller-supplied position and releases its pen afterwards.
 */
package com.belvovio.signature.internal.pd.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

import java.util.Comparator;

public class LineSegment2 extends Annotation2 {
    /**
     * Starting stroke width, kept by segments made from two points because that constructor never
     * sets the width.
     */
    private static final float DEFAULT_TOLERANCE = 0.01f;
    private FloatPoint startPoint = new FloatPoint();
    private FloatPoint endPoint = new FloatPoint();
    private Color3 style = new Color3();
    /**
     * Stroke width, also used as the tolerance in equals and containsPoint.
     */
    private float e = DEFAULT_TOLERANCE;
    /**
     * Shared comparator instances; they hold no state.
     */
    private static final Comparator<LineSegment2> horizontalOrder = new HorizontalOrder();
    private static final Comparator<LineSegment2> verticalOrder = new VerticalOrder();

    /**
     * Throws ArgumentException3 for a null path, a null pen or no figures. The color is taken only
     * when the brush type is 0, which the code treats as a SolidBrush2; otherwise the style stays
     * a new Color3. The endpoints are filled only when the first segment of the first figure is a
     * polyline of exactly two points; otherwise both remain new FloatPoint values.
     */
    public LineSegment2(ApsPath path) {
        if (path == null || path.getPen() == null || path.getFigureCount() == 0) {
            throw new ArgumentException3();
        }

        if (path.getPen().getBrush().getBrushType() == 0) {
            ColorConverter.toColor(((SolidBrush2) path.getPen().getBrush()).getColor()).copyColorTo(this.style);
        }

        this.e = path.getPen().getLineWidth();

        PolyLineSegment polyLine = TypeConverter.tryCast(
                TypeConverter.tryCast(path.getFigure(0), PathFigure.class).getSegment(0), PolyLineSegment.class);

        if (polyLine != null && polyLine.getPoints().size() == 2) {
            ((FloatPoint) polyLine.getPoints().get(0)).copyTo(this.startPoint);
            ((FloatPoint) polyLine.getPoints().get(1)).copyTo(this.endPoint);
        }
    }

    /**
     * Values are copied into this object's own points, and the stroke width stays at
     * DEFAULT_TOLERANCE.
     */
    public LineSegment2(FloatPoint startPoint, FloatPoint endPoint) {
        startPoint.copyTo(this.startPoint);
        endPoint.copyTo(this.endPoint);
        Color3.DEFAULT_COLOR.copyColorTo(this.style);
    }

    @Override
    public boolean equals(Object obj) {
        LineSegment2 seg = TypeConverter.tryCast(obj, LineSegment2.class);

        boolean result = false;
        if (seg != null) {
            // The wider stroke is the tolerance, and endpoints may match in either direction.
            // Example: (0,0)-(10,0) width 1 against (10,0.5)-(0,0) width 2 gives tolerance 2; the
            // ends pair up crosswise, so the result is true if the colors match.
            float e = MathHelper.max(this.getStrokeWidth(), seg.getStrokeWidth());

            result = (arePointsEqual(getStart().copy(), seg.getStart().copy(), e) && arePointsEqual(getEnd().copy(), seg.getEnd().copy(), e))
                    || (arePointsEqual(getEnd().copy(), seg.getStart().copy(), e) && arePointsEqual(getStart().copy(), seg.getEnd().copy(), e));

            result &= Color3.colorsEqual(this.getStyle(), seg.getStyle());
        }

        return result;
    }

    public static boolean areEqual(LineSegment2 a, LineSegment2 b) {
        return (a == null) ? b == null : a.equals(b);

    }

    public static boolean areNotEqual(LineSegment2 a, LineSegment2 b) {
        return !areEqual(a, b);
    }

    @Override
    public int hashCode() {
        // equals matches endpoints within a tolerance, so no endpoint-based hash can agree with it.
        return 0;
    }

    @Override
    public void draw(GraphicsContext gc, FloatPoint position) {
        // The pen is disposed in finally, so it is released even when drawing throws. Example:
        // start (5,5) at position (2,3) is drawn at (3,2).
        Pen2 pen = new Pen2(getStyle().copyColor(), getStrokeWidth());
        try {
            FloatPoint ls = new FloatPoint(getStart().getX() - position.getX(), getStart().getY() - position.getY());
            FloatPoint le = new FloatPoint(getEnd().getX() - position.getX(), getEnd().getY() - position.getY());
            gc.drawLineSegment(pen, ls.copy(), le.copy());
        } finally {
            if (pen != null) {
                pen.dispose();
            }
        }
    }

    /**
     * Returns true if the segments touch or cross each other.
     */
    public boolean intersects(LineSegment2 other) {
        // Only the boolean is returned; the contact point found by intersectsAt is dropped.
        FloatPoint out = new FloatPoint();
        FloatPoint[] points = new FloatPoint[]{out};
        boolean result = intersectsAt(other, points);
        points[0].copyTo(out);
        return result;
    }

    public boolean intersectsRectangle(Rectangle2 rect) {
        // True when the overlap of the rectangle and the widened bounds has a non-zero width or
        // height.
        Rectangle2 r = (Rectangle2.intersect(rect.copyRect(), getBounds().copyRect())).copyRect();
        return r.getWidth() != 0 || r.getHeight() != 0;
    }

    /**
     * Bounding rectangle of the segment widened by half the stroke width.
     */
    public Rectangle2 getBounds() {
        // Example: (0,5)-(10,5) with width 2 gives left -1, top 4, right 11, bottom 6.
        float e = getStrokeWidth() / 2;
        return Rectangle2.fromLTRB(getMinXPoint().getX() - e, getMinYPoint().getY() - e, getMaxXPoint().getX() + e,
                getMaxYPoint().getY() + e);
    }

    /**
     * Checks whether the point lies on the line of this segment within the stroke width.
     */
    public boolean containsPoint(FloatPoint point) {
        // Only the coordinate across the axis is tested: X against the end X for a vertical
        // segment, otherwise Y against the end Y. A point past either end therefore still matches,
        // and a diagonal segment is treated like a horizontal one.
        return isVertical() ? isNearlyEqualWithin(point.getX(), this.getEnd().getX(), this.getStrokeWidth()) : isNearlyEqualWithin(point.getY(), this.getEnd().getY(), this
                        .getStrokeWidth());
    }

    public void swapEndpoints() {
        // The copy is needed because copyTo overwrites startPoint before the old start is written
        // to endPoint.
        FloatPoint temp = startPoint.copy();
        endPoint.copyTo(startPoint);
        temp.copyTo(endPoint);
    }

    /**
     * Joins two collinear vertical or horizontal segments into one covering both.
     */
    public static LineSegment2 union(LineSegment2 a, LineSegment2 b) {
        LineSegment2 seg = null;

        // A null on either side returns null rather than throwing.
        if (a == null || b == null) {
            return null;
        }

        // X comes from a alone. The Y range covers both segments: a (3,0)-(3,4) and b (3,6)-(3,2)
        // give (3,0)-(3,6). Mixed, diagonal or zero-length inputs reach the throw.
        if (a.isVertical() && b.isVertical()) {
            float h = MathHelper.min(a.getMinYPoint().getY(), b.getMinYPoint().getY());
            float h2 = MathHelper.max(a.getMaxYPoint().getY(), b.getMaxYPoint().getY());
            seg = new LineSegment2(new FloatPoint(a.getStart().getX(), h), new FloatPoint(a.getStart().getX(), h2));
        } else if (a.isHorizontal() && b.isHorizontal()) {
            float w = MathHelper.min(a.getMinXPoint().getX(), b.getMinXPoint().getX());
            float w2 = MathHelper.max(a.getMaxXPoint().getX(), b.getMaxXPoint().getX());
            seg = new LineSegment2(new FloatPoint(w, a.getStart().getY()), new FloatPoint(w2, a.getStart().getY()));
        } else {
            throw new ArgumentException3("Please report exception.");
        }

        // Without these lines the result would keep the default width, a zero-derived rank and the
        // default color.
        seg.setStrokeWidth(MathHelper.max(a.getStrokeWidth(), b.getStrokeWidth()));
        seg.setRank(MathHelper.greater(a.getRank(), b.getRank()));
        seg.setStyle(a.getStyle().copyColor());

        return seg;
    }

    /**
     * Checks whether the segments touch within their combined stroke widths;
     * points[0] receives the contact point.
     */
    public boolean intersectsAt(LineSegment2 other, FloatPoint[] points) {
        boolean result = false;
        // points[0] is reset to the origin first, so it holds a defined value when neither
        // orientation branch runs, for example for a diagonal segment.
        FloatPoint.origin.copyTo(points[0]);

        // Both stroke widths are added, so thick lines count as touching from farther apart.
        float e = getStrokeWidth() + other.getStrokeWidth();

        if (isHorizontal()) {
            if (other.isVertical()) {
                // Each segment's fixed coordinate must fall within the other's span widened by e.
                // Example: this (0,5)-(10,5) and other (4,0)-(4,3), both width 1, give e=2; 5 lies
                // in [-2,5] and 4 lies in [-2,12], so the contact is (4,5).
                result = (getStart().getY() >= other.getMinYPoint().getY() - e && getStart().getY() <= other.getMaxYPoint().getY() + e)
                        && (other.getStart().getX() >= getMinXPoint().getX() - e && other.getStart().getX() <= getMaxXPoint().getX() + e);

                if (result) {
                    points[0] = new FloatPoint(other.getStart().getX(), getStart().getY());
                }
            } else if (other.isHorizontal()) {
                // Parallel segments are tested only end to end: this left end against the other's
                // right end, then this right end against the other's left end. Overlapping
                // segments whose ends are far apart return false.
                result = GeometryUtil.distance(getMinXPoint().copy(), other.getMaxXPoint().copy()) <= e;

                if (result) {
                    getMinXPoint().copyTo(points[0]);
                } else {
                    result = GeometryUtil.distance(getMaxXPoint().copy(), other.getMinXPoint().copy()) <= e;
                    other.getMaxXPoint().copyTo(points[0]);
                }
            }
        } else if (isVertical()) {
            if (other.isHorizontal()) {
                result = (other.getStart().getY() >= getMinYPoint().getY() - e && other.getStart().getY() <= getMaxYPoint().getY() + e)
                        && (getStart().getX() >= other.getMinXPoint().getX() - e && getStart().getX() <= other.getMaxXPoint().getX() + e);

                if (result) {
                    points[0] = new FloatPoint(this.getStart().getX(), other.getStart().getY());
                }
            } else if (other.isVertical()) {
                // Same end-to-end test as the horizontal case, using Y extremes.
                result = GeometryUtil.distance(getMinYPoint().copy(), other.getMaxYPoint().copy()) <= e;

                if (result) {
                    getMinYPoint().copyTo(points[0]);
                } else {
                    result = GeometryUtil.distance(getMaxYPoint().copy(), other.getMinYPoint().copy()) <= e;
                    other.getMaxYPoint().copyTo(points[0]);
                }
            }
        }

        return result;
    }

    /**
     * Each coordinate is tested on its own, so the match region is a square, not a circle.
     */
    public static boolean arePointsEqual(FloatPoint p1, FloatPoint p2, float tolerance) {
        return isNearlyEqualWithin(p1.getX(), p2.getX(), tolerance) && isNearlyEqualWithin(p1.getY(), p2.getY(), tolerance);
    }

    public static boolean isNearlyEqual(double d1, double d2) {
        return isNearlyEqualWithin(d1, d2, 0.01f);
    }

    public static boolean isNearlyEqualWithin(double d1, double d2, double epsilon) {
        return GeometryUtil.nearlyEqual(d1, d2, epsilon);
    }

    /**
     * X must match within 0.01 and Y must differ, so a zero-length segment is neither vertical nor
     * horizontal.
     */
    public static boolean isVerticalPair(FloatPoint p1, FloatPoint p2) {
        return isNearlyEqual(p1.getX(), p2.getX()) && !isNearlyEqual(p1.getY(), p2.getY());
    }

    public static boolean isHorizontalPair(FloatPoint p1, FloatPoint p2) {
        return isNearlyEqual(p1.getY(), p2.getY()) && !isNearlyEqual(p1.getX(), p2.getX());
    }

    /**
     * On ties minYPoint and maxXPoint return p2, while maxYPoint and minXPoint return p1.
     */
    public static FloatPoint minYPoint(FloatPoint p1, FloatPoint p2) {
        return p1.getY() < p2.getY() ? p1 : p2;
    }

    public static FloatPoint maxYPoint(FloatPoint p1, FloatPoint p2) {
        return p2.getY() > p1.getY() ? p2 : p1;
    }

    public static FloatPoint minXPoint(FloatPoint p1, FloatPoint p2) {
        return p2.getX() < p1.getX() ? p2 : p1;
    }

    public static FloatPoint maxXPoint(FloatPoint p1, FloatPoint p2) {
        return p1.getX() > p2.getX() ? p1 : p2;
    }

    /**
     * Returns the live field, so changing it recolors the segment; setStyle copies values in
     * instead.
     */
    public Color3 getStyle() {
        return style;
    }

    public void setStyle(Color3 source) {
        source.copyColorTo(this.style);
    }

    /**
     * Returns the stored point itself, unlike the min and max getters, which work on copies.
     */
    public FloatPoint getStart() {
        return this.startPoint;
    }

    public FloatPoint getEnd() {
        return this.endPoint;
    }

    public boolean isVertical() {
        return isVerticalPair(this.startPoint.copy(), this.endPoint.copy());
    }

    public boolean isHorizontal() {
        return isHorizontalPair(this.startPoint.copy(), this.endPoint.copy());
    }

    public FloatPoint getMinYPoint() {
        return minYPoint(this.startPoint.copy(), this.endPoint.copy());
    }

    public FloatPoint getMaxYPoint() {
        return maxYPoint(this.startPoint.copy(), this.endPoint.copy());
    }

    public FloatPoint getMinXPoint() {
        return minXPoint(this.startPoint.copy(), this.endPoint.copy());
    }

    FloatPoint getMaxXPoint() {
        return maxXPoint(this.startPoint.copy(), this.endPoint.copy());
    }

    static Comparator<LineSegment2> getHorizontalOrder() {
        return horizontalOrder;
    }

    static Comparator<LineSegment2> getVerticalOrder() {
        return verticalOrder;
    }

    float getStrokeWidth() {
        return e;
    }

    void setStrokeWidth(float sW) {
        e = sW;
    }

    /**
     * Approximately equal values are ordered by the tie-break values: -1 if xComparison is
     * smaller, 1 if larger, otherwise 0.
     */
    public static int compareWithTolerance(float v1, float v2, float xComparison, float yComparison) {
        // Near-equality here uses FloatUtil's own tolerance, not the stroke width. Example: 1.0
        // and 1.0 with tie values 2 and 5 give -1.
        if (FloatUtil.approximatelyEqual(v1, v2)) {
            return Float.compare(xComparison, yComparison);
        }
        return v1 < v2 ? -1 : 1;
    }

    /**
     * Orders by start Y, breaking near-ties by the leftmost X. The raw Comparator casts its
     * arguments, so a non-LineSegment2 causes a ClassCastException.
     */
    static class VerticalOrder implements Comparator {
        public int compareByY(LineSegment2 e1, LineSegment2 e2) {
            return compareWithTolerance(e1.getStart().getY(), e2.getStart().getY(), e1.getMinXPoint().getX(), e2
                    .getMinXPoint().getX());
        }

        public int compare(Object obj, Object obj2) {
            return compareByY((LineSegment2) obj, (LineSegment2) obj2);
        }
    }

    /**
     * Orders by start X, breaking near-ties by the topmost Y, with the same casting as
     * VerticalOrder.
     */
    private static class HorizontalOrder implements Comparator {
        public int compareByX(LineSegment2 e1, LineSegment2 e2) {
            return compareWithTolerance(e1.getStart().getX(), e2.getStart().getX(), e1.getMinYPoint().getY(), e2
                    .getMinYPoint().getY());
        }

        public int compare(Object obj, Object obj2) {
            return compareByX((LineSegment2) obj, (LineSegment2) obj2);
        }
    }
}
