package com.belvovio.signature.internal.codec.core.i.internal.vectorshapes;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Bezier curve knot primitive
 */
public class BezierSegment2 {
    private static final int YELLOW_RGB = 0x00FFFF00;

    private PointF firstPoint = new PointF();
    private PointF secondPoint = new PointF();
    private PointF thirdPoint = new PointF();
    private boolean linked;

    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param nextNode   The next node.
     * @param midNode    The mid node.
     * @param previous   The previous.
     * @param linkerNode The linked node.
     */
    public BezierSegment2(PointF nextNode, PointF midNode, PointF previous, boolean linkerNode) {
        // The arguments are not stored in parameter order: midNode becomes the first point,
        // nextNode the second and previous the third.
        this.setSecondPoint(nextNode);
        this.setFirstPoint(midNode);
        this.setThirdPoint(previous);
        this.linked = linkerNode;
    }

    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param record     The key.
     * @param canvasSize Size of the canvas.
     */
    public BezierSegment2(BezierKnotRecord record, Size canvasSize) {
        // Record points map in order to the first, second and third point, each rescaled from
        // record units to canvas units.
        this.linked = record.isLinked();
        this.setFirstPoint(toPointF(record.getPoints()[0], canvasSize));
        this.setSecondPoint(toPointF(record.getPoints()[1], canvasSize));
        this.setThirdPoint(toPointF(record.getPoints()[2], canvasSize));
    }

    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param point      The point.
     * @param linkerNode The linked node.
     */
    public BezierSegment2(PointF point, boolean linkerNode) {
        // All three points start at the same position.
        this(point, point, point, linkerNode);
    }

    /**
     * Gets a value indicating whether this instance is linked.
     *
     * @return true if this instance is linked; otherwise, false.
     */
    public final boolean isLinked() {
        return this.linked;
    }

    /**
     * Sets a value indicating whether this instance is linked.
     *
     * @param value true if this instance is linked; otherwise, false.
     */
    public final void setLinked(boolean value) {
        this.linked = value;
    }

    /**
     * Gets the first point.
     *
     * @return the first point.
     */
    public final PointF getFirstPoint() {
        return this.firstPoint;
    }

    /**
     * Sets the first point.
     *
     * @param value The value.
     */
    public final void setFirstPoint(PointF value) {
        this.firstPoint = value.Clone();
    }

    /**
     * Gets the second point.
     *
     * @return the second point.
     */
    public final PointF getSecondPoint() {
        return this.secondPoint;
    }

    /**
     * Sets the second point.
     *
     * @param value The value.
     */
    public final void setSecondPoint(PointF value) {
        this.secondPoint = value.Clone();
    }

    /**
     * Gets the third point.
     *
     * @return the third point.
     */
    public final PointF getThirdPoint() {
        return this.thirdPoint;
    }

    /**
     * Sets the third point.
     *
     * @param value The value.
     */
    public final void setThirdPoint(PointF value) {
        this.thirdPoint = value.Clone();
    }

    /**
     * Converts to record.
     *
     * @param closed     Whether the path is closed.
     * @param canvasSize Size of the canvas.
     * @return The record.
     */
    public final BezierKnotRecord toRecord(boolean closed, Size canvasSize) {
        BezierKnotRecord record = new BezierKnotRecord();
        // Points are written in first, second, third order, matching how the record constructor
        // reads them back.
        record.setPoints(new Point[]{toPoint(this.firstPoint, canvasSize), toPoint(this.secondPoint, canvasSize), toPoint(this.thirdPoint, canvasSize)});
        record.setLinked(this.linked);
        // closed comes from the owning subpath, so every knot record of one subpath carries the
        // same value.
        record.setClosed(closed);

        return record;
    }

    /**
     * Offset Bezier Segment
     *
     * @param dx delta x.
     * @param dy delta y
     */
    public final void offset(float dx, float dy) {
        // All three points move by the same delta, so the curve is translated without changing its
        // shape.
        this.setFirstPoint(new PointF(this.firstPoint.getX() + dx, this.firstPoint.getY() + dy));
        this.setSecondPoint(new PointF(this.secondPoint.getX() + dx, this.secondPoint.getY() + dy));
        this.setThirdPoint(new PointF(this.thirdPoint.getX() + dx, this.thirdPoint.getY() + dy));
    }

    /**
     * To the point f.
     *
     * @param key        The key.
     * @param canvasSize Size of the canvas.
     * @return the pointF.
     */
    private static PointF toPointF(Point key, Size canvasSize) {
        // Axes swap here: the record's Y becomes X, scaled by width, and its X becomes Y, scaled
        // by height. With width 1000 the divisor is 16776.96, so a record Y of 8388480 maps to X =
        // 500.
        return new PointF(key.getY() / (1.677696E07F / canvasSize.getWidth()), key.getX() / (1.677696E07F / canvasSize.getHeight()));
    }

    /**
     * To the point.
     *
     * @param pointF     The point f.
     * @param canvasSize Size of the canvas.
     * @return the point.
     */
    private static Point toPoint(PointF pointF, Size canvasSize) {
        // Inverse of toPointF, with the same axis swap and rounding to the nearest integer. With
        // height 1000, Y = 500 becomes 8388480 in the record's first coordinate.
        return new Point(TypeHelper.castToInt(MathUtils.round(pointF.getY() * (1.677696E07F / canvasSize.getHeight()))), TypeHelper.castToInt(MathUtils.round(pointF.getX() * (1.677696E07F / canvasSize.getWidth()))));
    }
}
