package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

import java.awt.geom.Point2D;

/**
 * Ordered list of path segments, each a command byte with its values. 0 closes with no values, and
 * 1 moves and 2 draws a line, each with x and y. 3 is an arc with width, height, startAngle and
 * sweepAngle. 4 is a quadratic curve with control then end, and 5 is a cubic curve with two
 * controls then end. The list is created on the first add.
 */
public final class GeometryPath implements IGeometryPath {
    /**
     * These defaults apply to the public constructor. The package constructor sets both values.
     */
    private byte fillMode = 1;
    private boolean stroke = true;
    private List<PathSegment> pathSegments;

    /**
     * Initializes a new instance of the {@link GeometryPath} class.
     */
    public GeometryPath() {
    }

    /**
     * Returns all path data for client processing.
     *
     * @return The path data.
     */
    @Override
    public final IPathSegment[] getPathData()
    {
        // Never returns null. A path without segments yields an empty array.
        if (pathSegments == null) {
            pathSegments = new List<PathSegment>();
        }

        return pathSegments.toArray(new PathSegment[]{});
    }

    /**
     * Removes a path segment at the specified index.
     *
     * @param index The index
     */
    @Override
    public final void removeAt(int index)
    {
        // Valid indexes are 0 to size-1, so a path without segments rejects every index. The
        // failure is an InvalidOperationException, not an out-of-range exception.
        if (pathSegments == null || index >= pathSegments.size() || index < 0) {
            throw new InvalidOperationException("Index out of bounds");
        }

        pathSegments.removeAt(index);
    }

    /**
     * Adds a line command to the geometry path.
     *
     * @param point The (x, y) coordinates of the end point of the line segment.
     */
    @Override
    public final void lineTo(Point2D.Float point)
    {
        lineToPoint(PointF2.fromPoint(point));
    }

    void lineToPoint(PointF2 pt)
    {
        lineTo(pt.getX(), pt.getY());
    }

    /**
     * Adds a line command to the geometry path.
     *
     * @param x The x-coordinate of the end point of the line segment.
     * @param y The y-coordinate of the end point of the line segment.
     */
    @Override
    public final void lineTo(float x, float y)
    {
        addSegment((byte) 2, new float[]{x, y});
    }

    /**
     * Inserts a line command at the specified index in the geometry path.
     *
     * @param point The (x, y) coordinates of the end point of the line segment.
     * @param index The index at which to insert the end point of the line segment.
     */
    @Override
    public final void lineTo(Point2D.Float point, long index)
    {
        lineToPoint(PointF2.fromPoint(point), index);
    }

    void lineToPoint(PointF2 pt, long index)
    {
        lineTo(pt.getX(), pt.getY(), index);
    }

    /**
     * Inserts a line command at the specified index in the geometry path.
     *
     * @param x     The x-coordinate of the end point of the line segment.
     * @param y     The y-coordinate of the end point of the line segment.
     * @param index The index at which to insert the end point of the line segment.
     */
    @Override
    public final void lineTo(float x, float y, long index)
    {
        // Indexed version uses index in List of segments (not points)

        insertSegment((byte) 2, new float[]{x, y}, index);
    }

    /**
     * Adds a cubic Bezier curve command to the geometry path.
     *
     * @param pt1 The (x, y) coordinates of the first control point of the curve.
     * @param pt2 The (x, y) coordinates of the second control point of the curve.
     * @param end The (x, y) coordinates of the end point of the curve.
     */
    @Override
    public final void cubicBezierTo(Point2D.Float pt1, Point2D.Float pt2, Point2D.Float end)
    {
        cubicBezierToPoints(PointF2.fromPoint(pt1),
                PointF2.fromPoint(pt2),
                PointF2.fromPoint(end));
    }

    void cubicBezierToPoints(PointF2 pt1, PointF2 pt2, PointF2 end)
    {
        cubicBezierTo(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), end.getX(), end.getY());
    }

    /**
     * Adds a cubic Bezier curve command to the geometry path.
     *
     * @param pt1X The x-coordinate of the first control point of the curve.
     * @param pt1Y The y-coordinate of the first control point of the curve.
     * @param pt2X The x-coordinate of the second control point of the curve.
     * @param pt2Y The y-coordinate of the second control point of the curve.
     * @param endX The x-coordinate of the end point of the curve.
     * @param endY The y-coordinate of the end point of the curve.
     */
    @Override
    public final void cubicBezierTo(float pt1X, float pt1Y, float pt2X, float pt2Y, float endX, float endY)
    {
        addSegment((byte) 5, new float[]{pt1X, pt1Y, pt2X, pt2Y, endX, endY});
    }

    /**
     * Inserts a cubic Bezier curve command in the geometry path at the specified index.
     *
     * @param pt1   The (x, y) coordinates of the first control point of the curve.
     * @param pt2   The (x, y) coordinates of the second control point of the curve.
     * @param end   The (x, y) coordinates of the end point of the curve.
     * @param index The index at which to insert the cubic Bezier curve command.
     */
    @Override
    public final void cubicBezierTo(Point2D.Float pt1, Point2D.Float pt2, Point2D.Float end, long index)
    {
        cubicBezierToPoints(PointF2.fromPoint(pt1),
                PointF2.fromPoint(pt2),
                PointF2.fromPoint(end),
                index);
    }

    void cubicBezierToPoints(PointF2 pt1, PointF2 pt2, PointF2 end, long index)
    {
        cubicBezierTo(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), end.getX(), end.getY(), index);
    }

    /**
     * Inserts a cubic Bezier curve command in the geometry path at the specified index.
     *
     * @param pt1X  The x-coordinate of the first control point of the curve.
     * @param pt1Y  The y-coordinate of the first control point of the curve.
     * @param pt2X  The x-coordinate of the second control point of the curve.
     * @param pt2Y  The y-coordinate of the second control point of the curve.
     * @param endX  The x-coordinate of the end point of the curve.
     * @param endY  The y-coordinate of the end point of the curve.
     * @param index The index at which to insert the cubic Bezier curve command.
     */
    @Override
    public final void cubicBezierTo(float pt1X, float pt1Y, float pt2X, float pt2Y, float endX, float endY, long index)
    {
        // Indexed version uses index in List of segments (not points)

        insertSegment((byte) 5, new float[]{pt1X, pt1Y, pt2X, pt2Y, endX, endY}, index);
    }

    /**
     * Adds a quadratic Bezier curve command to the geometry path.
     *
     * @param pt1 The (x, y) coordinates of the control point of the curve.
     * @param end The (x, y) coordinates of the end point of the curve.
     */
    @Override
    public final void quadraticBezierTo(Point2D.Float pt1, Point2D.Float end)
    {
        quadraticBezierToPoints(PointF2.fromPoint(pt1),
                PointF2.fromPoint(end));
    }

    void quadraticBezierToPoints(PointF2 pt1, PointF2 end)
    {
        quadraticBezierTo(pt1.getX(), pt1.getY(), end.getX(), end.getY());
    }

    /**
     * Adds a quadratic Bezier curve command to the geometry path.
     *
     * @param pt1X The x-coordinate of the control point of the curve.
     * @param pt1Y The y-coordinate of the control point of the curve.
     * @param endX The x-coordinate of the end point of the curve.
     * @param endY The y-coordinate of the end point of the curve.
     */
    @Override
    public final void quadraticBezierTo(float pt1X, float pt1Y, float endX, float endY)
    {
        addSegment((byte) 4, new float[]{pt1X, pt1Y, endX, endY});
    }

    /**
     * Inserts a quadratic Bezier curve command at the specified index.
     *
     * @param pt1   The (x, y) coordinates of the control point of the curve.
     * @param end   The (x, y) coordinates of the end point of the curve.
     * @param index The index at which to insert the quadratic Bezier curve command.
     */
    @Override
    public final void quadraticBezierTo(Point2D.Float pt1, Point2D.Float end, long index)
    {
        quadraticBezierToPoints(PointF2.fromPoint(pt1),
                PointF2.fromPoint(end),
                index);
    }

    void quadraticBezierToPoints(PointF2 pt1, PointF2 end, long index)
    {
        quadraticBezierTo(pt1.getX(), pt1.getY(), end.getX(), end.getY(), index);
    }

    /**
     * Inserts a quadratic Bezier curve command at the specified index.
     *
     * @param pt1X  The x-coordinate of the control point of the curve.
     * @param pt1Y  The y-coordinate of the control point of the curve.
     * @param endX  The x-coordinate of the end point of the curve.
     * @param endY  The y-coordinate of the end point of the curve.
     * @param index The index at which to insert the quadratic Bezier curve command.
     */
    @Override
    public final void quadraticBezierTo(float pt1X, float pt1Y, float endX, float endY, long index)
    {
        insertSegment((byte) 4, new float[]{pt1X, pt1Y, endX, endY}, index);
    }

    /**
     * Closes a shape in the geometry path.
     */
    @Override
    public final void closeFigure()
    {
        // A close segment carries no values, so validation always passes.
        addSegment((byte) 0, new float[]{});
    }

    /**
     * Starts a new figure in the geometry path.
     *
     * @param pt The (x, y) coordinates of the start point of the shape figure.
     */
    @Override
    public final void moveTo(Point2D.Float pt)
    {
        moveToPoint(PointF2.fromPoint(pt));
    }

    void moveToPoint(PointF2 pt)
    {
        moveTo(pt.getX(), pt.getY());
    }

    /**
     * Starts a new figure in the geometry path.
     *
     * @param x The x-coordinate of the start point of the figure.
     * @param y The y-coordinate of the start point of the figure.
     */
    @Override
    public final void moveTo(float x, float y)
    {
        addSegment((byte) 1, new float[]{x, y});
    }

    /**
     * Adds an arc command to the geometry path.
     */
    @Override
    public final void arcTo(float width, float height, float startAngle, float sweepAngle)
    {
        addSegment((byte) 3, new float[]{width, height, startAngle, sweepAngle});
    }

    /**
     * Gets or sets values that specify how the interior regions of a path are determined.
     *
     * @return The fill mode value.
     */
    @Override
    public final byte getFillMode() {
        return fillMode;
    }

    @Override
    public final void setFillMode(byte value) {
        fillMode = value;
    }

    /**
     * Gets or sets a value that indicates if a shape outline should be formatted.
     *
     * @return The stroke value.
     */
    @Override
    public final boolean getStroke() {
        return stroke;
    }

    @Override
    public final void setStroke(boolean value) {
        stroke = value;
    }

    GeometryPath(byte fillMode, boolean stroke) {
        this.fillMode = fillMode;
        this.stroke = stroke;
    }

    // Validate float values, throws an exception in case of NaN
    private void validateValues(float[] values) {
        float value;

        // Only NaN is rejected, and infinite values are accepted. Validation runs before any
        // change, so a rejected call leaves the path untouched.
        for (float value1 : values) {
            value = value1;
            if (SingleUtils.isNaN(value)){
                throw new ArgumentException("Path data can't be NaN");
            }
        }
    }

    private PathSegment addSegment(byte cmd, float[] values)
    {
        validateValues(values);

        // The list is created only after validation, so a rejected first call leaves the path
        // without a list.
        if (pathSegments == null) {
            pathSegments = new List<PathSegment>();
        }

        PathSegment seg = new PathSegment(cmd, values);
        pathSegments.addItem(seg);

        return seg;
    }

    private PathSegment insertSegment(byte cmd, float[] values, long index)
    {
        validateValues(values);

        // The index is read as an unsigned 32-bit value, so -1 becomes 4294967295 and fails the
        // check. It must name an existing segment, and the new one goes before it. Inserting
        // cannot append at the end, and an empty path rejects every index.
        if (pathSegments == null || (index & 0xffffffffL) >= pathSegments.size()) {
            throw new ArgumentOutOfRangeException("Segment index is out of PathData range");
        }

        PathSegment seg = new PathSegment(cmd, values);
        // The cast keeps the low 32 bits of the index.
        pathSegments.insertItem((int) index, seg);

        return seg;
    }
}
