package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Represents the polyline shape.
 * Implements {@link Duplicable} and {@link Transformable} interfaces to clone and transform this element.
 *
 * @see ElementVisitor
 */
@SerializableAttribute
public class   PolyLineSegment extends Element2 implements Duplicable, Transformable {
    /**
     * The stroke color.
     */
    private Color2 lineColor = Color2.Black;

    private List<FloatPoint> points = new List<FloatPoint>();

    public List<FloatPoint> getPoints() {
        return this.points;
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     */
    public PolyLineSegment() {
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param lineColor Color of the line.
     */
    public PolyLineSegment(Color2 lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param point1 The first point.
     * @param point2 The second point.
     */
    public PolyLineSegment(FloatPoint point1, FloatPoint point2) {
        // Points are copied, so the segment never shares the caller's instances.
        points.addItem(point1.copy());
        points.addItem(point2.copy());
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param point1    The first point.
     * @param point2    The second point.
     * @param lineColor The line color.
     */
    public PolyLineSegment(FloatPoint point1, FloatPoint point2, Color2 lineColor) {
        this(point1.copy(), point2.copy());
        this.lineColor = lineColor;
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param points The equally sized array of float values.
     */
    public PolyLineSegment(float[] points) {
        // Values are read as x, y pairs. An odd trailing value is ignored, so length 5 yields 2
        // points.
        final int count = points.length / 2;
        for (int i = 0; i < count; i++) {
            this.points.addItem(new FloatPoint(points[i * 2], points[i * 2 + 1]));
        }
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param points    The equally sized array of float values.
     * @param lineColor The line color.
     */
    public PolyLineSegment(float[] points, Color2 lineColor) {
        this(points);
        this.lineColor = lineColor;
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param points The array of {@link FloatPoint} objects.
     */
    public PolyLineSegment(FloatPoint[] points) {
        // Each point is copied, so later changes to the caller's points do not reach this segment.
        for (FloatPoint point : points) {
            this.points.addItem(point.copy());
        }
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param points Points collection.
     */
    public PolyLineSegment(List<FloatPoint> points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        // Unlike the array constructors, the list is kept by reference, so the caller and this
        // segment share it.
        this.points = points;
    }

    /**
     * Initializes a new instance of the {@link PolyLineSegment} class.
     *
     * @param points    The array of {@link FloatPoint} objects.
     * @param lineColor The line color.
     */
    public PolyLineSegment(FloatPoint[] points, Color2 lineColor) {
        this(points);
        this.lineColor = lineColor;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor visitor instance.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        if (isVisible()) {
            visitor.visitPolyLine(this);
        }
    }

    /**
     * Applies the specified transformation matrix to all points utilized by the shape.
     *
     * @param transform The transformation matrix.
     */
    @Override
    public void applyTransform(Matrix2 transform) {
        // The points are copied into an array because transformPoints works on arrays.
        final int count = points.size();
        final FloatPoint[] transformedPoints = new FloatPoint[count];
        for (int i = 0; i < count; i++) {
            transformedPoints[i] = points.get_Item(i);
        }

        // Apply transformation matrix
        transform.transformPoints(transformedPoints);

        // Each slot is written back, so the list matches the array whatever transformPoints leaves
        // in it.
        for (int i = 0; i < transformedPoints.length; i++) {
            points.set_Item(i, transformedPoints[i]);
        }
    }

    /**
     * Returns a copy of this {@link Element2} object.
     */
    @Override
    public Element2 copy() {
        // The copy keeps the line colour and gets new point instances, so it can be transformed
        // independently.
        final PolyLineSegment result = new PolyLineSegment(lineColor);
        for (int i = 0; i < points.size(); i++) {
            final FloatPoint point = points.get_Item(i);
            result.points.addItem(new FloatPoint(point.getX(), point.getY()));
        }
        return result;
    }

    /**
     * Gets the color of the line.
     *
     * @return The line color.
     */
    public Color2 getLineColor() {
        return this.lineColor;
    }

    /**
     * Prepares the shape for further manipulations. The ranges it occupies
     * will be evaluated.
     *
     * @param minPoint A point that holds minimum points of segment.
     * @param maxPoint A point that holds maximum points of segment.
     * @param matrix The transformation matrix.
     */
    @Override
    public void prepare(/* ref */ FloatPoint[] minPoint, /* ref */ FloatPoint[] maxPoint, Matrix2 matrix) {
        // The base bounds are taken first, and the points below can only widen them.
        super.prepare(minPoint, maxPoint, matrix);
        if (matrix == null) {
            // A null matrix is replaced by a fresh Matrix2 before transforming the points.
            matrix = new Matrix2();
        }

        final Iterator iterator = points.iterator();
        try {
            while (iterator.hasNext()) {
                final FloatPoint scaledPoint = matrix.transformPoint((FloatPoint) iterator.next());
                minPoint[0].setX(MathUtils.min(minPoint[0].getX(), scaledPoint.getX()));
                minPoint[0].setY(MathUtils.min(minPoint[0].getY(), scaledPoint.getY()));
                maxPoint[0].setX(MathUtils.max(maxPoint[0].getX(), scaledPoint.getX()));
                maxPoint[0].setY(MathUtils.max(maxPoint[0].getY(), scaledPoint.getY()));
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Converts this ApsPolyLineSegment object to its string representation.
     *
     * @return A System.String instance that represents this ApsPolyLineSegment object.
     */
    @Override
    public String toString() {
        //Compose the poly line representation
        return StringFormatter.format("ApsPolyLineSegment LineColor = \"{0}\", Points = \"{1}\"", new Object[]{lineColor, joinPoints(points.toArray(new FloatPoint[0]))});
    }

    /**
     * Joins points array to a single semicolon separated string.
     *
     * @param points Array of points to join.
     * @return The string representation of the points.
     */
    private static String joinPoints(FloatPoint[] points) {
        // Null and empty arrays both give the empty string.
        if (points == null || points.length == 0) {
            return StringFormatter.EMPTY;
        }

        // Capacity is sized at about 20 characters per point.
        final StringBuilder sb = new StringBuilder(20 * points.length);
        for (FloatPoint point : points) {
            sb.append(point).append(";");
        }

        // Removes the trailing separator. At least one point was appended, so a character is
        // present.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

}
