/*
 * Base for gradients defined by a point array or by a path. The point constructors check that the
 * array is non-null and holds at least two points. They then store a float copy or conversion of
 * it and set the center to the mean of the points. Variants with a wrap mode store it as the
 * Brush2 kind. The path constructor keeps only the path, and the focus is set only through
 * setFocus.
 */
package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

@Attribute2
public abstract class PathGradientBase extends Brush2 {
    /**
     * Stays null when the brush is built from a path. getPoints returns this array itself.
     */
    private PointF2[] points;
    private final PointF2 center = new PointF2();
    private final PointF2 focus = new PointF2();
    private GraphicsPath3 path;

    protected PathGradientBase(PointF2[] points) {
        validatePoints(points);
        this.points = copyPoints(points);
        // Validation runs first, so computeCenter always sees at least two points.
        computeCenter(this.points).CloneTo(center);
    }

    protected PathGradientBase(PointF2[] points, int wrapMode) {
        validatePoints(points);
        this.points = copyPoints(points);
        computeCenter(this.points).CloneTo(center);
        setKind(wrapMode);
    }

    protected PathGradientBase(Point2[] points) {
        validatePoints(points);
        this.points = convertPoints(points);
        computeCenter(this.points).CloneTo(center);
    }

    protected PathGradientBase(Point2[] points, int wrapMode) {
        validatePoints(points);
        this.points = convertPoints(points);
        computeCenter(this.points).CloneTo(center);
        setKind(wrapMode);
    }

    /**
     * Points stay null and the center keeps its default value, since neither is derived from the
     * path here.
     */
    protected PathGradientBase(GraphicsPath3 path) {
        if (path == null) {
            throw new ArgumentNullException("Gradient path can not be null");
        }

        this.path = path;
    }

    public PointF2[] getPoints() {
        return points;
    }

    public GraphicsPath3 getPath() {
        return path;
    }

    public PointF2 getCenter() {
        return center;
    }

    public void setCenter(PointF2 value) {
        value.CloneTo(center);
    }

    public PointF2 getFocus() {
        return focus;
    }

    public void setFocus(PointF2 value) {
        value.CloneTo(focus);
    }

    private static PointF2[] copyPoints(PointF2[] value) {
        return PointArrayUtils.copy(value);
    }

    /**
     * Converts each integer point to a float point in the same order, giving a new array of equal
     * length.
     */
    private static PointF2[] convertPoints(Point2[] value) {
        PointF2[] result = new PointF2[value.length];

        for (int i = 0; i < value.length; i++) {
            result[i] = Point2.to_PointF(value[i]);
        }

        return result;
    }

    private static void validatePoints(PointF2[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        if (points.length < 2) {
            throw new ArgumentException("The points array should contain at least 2 points.");
        }
    }

    private static void validatePoints(Point2[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        if (points.length < 2) {
            throw new ArgumentException("The points array should contain at least 2 points.");
        }
    }

    /**
     * Adds each coordinate scaled by 1/n in double and casts to float at the end. For (0, 0), (4,
     * 0) and (4, 2), d is 1/3 and the result is about (2.667, 0.667).
     */
    private static PointF2 computeCenter(PointF2[] points) {
        double x = 0;
        double y = 0;
        double d = 1.0 / points.length;

        for (PointF2 point : points) {
            x += d * point.getX();
            y += d * point.getY();
        }

        return new PointF2((float) x, (float) y);
    }
}
