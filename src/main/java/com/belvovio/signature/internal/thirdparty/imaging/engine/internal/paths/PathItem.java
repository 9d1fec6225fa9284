/*
 * Stores one path command as a type code plus a float array whose length depends on the type: two
 * for MOVE_TO and LINE_TO, four for QUAD_TO, six for CURVE_TO and none for CLOSE. Items are
 * created through the static factories or the copy constructor. They can be read back as points or
 * raw values, edited in place, and replayed into a PathSink as the matching call.
 */
package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.drawing4.PointF2;

import java.util.Arrays;

/// <summary>
/// PathItem is a single drawing command in a GraphicsPath2, e.g. moveTo to x,y
/// </summary>
public class PathItem {

    /**
     * Every switch compares these codes by value, and the private constructor rejects any other
     * code with IllegalArgumentException.
     */
    public static final int MOVE_TO = 2;        // args: x, y
    public static final int LINE_TO = 4;        // args: x, y
    public static final int QUAD_TO = 6;        // args: control point, end point
    public static final int CURVE_TO = 8;       // args: two control points, end point
    public static final int CLOSE = 10;         // no args

    public static PathItem moveTo(float x, float y) {
        return new PathItem(MOVE_TO, new float[]{x, y});
    }

    public static PathItem lineTo(float x, float y) {
        return new PathItem(LINE_TO, new float[]{x, y});
    }

    public static PathItem quadTo(float cx, float cy, float x, float y) {
        return new PathItem(QUAD_TO, new float[]{cx, cy, x, y});
    }

    public static PathItem curveTo(float x1, float y1, float x2, float y2, float x, float y) {
        return new PathItem(CURVE_TO, new float[]{x1, y1, x2, y2, x, y});
    }

    public static PathItem close() {
        return new PathItem(CLOSE, new float[0]);
    }

    private int type;
    private float[] values;

    /// <summary>
    /// Deep copy constructor
    /// </summary>
    /// <param name="item">Source item</param>
    public PathItem(PathItem item) {
        // Copies the array, so edits to the new item leave the source item unchanged.
        this(item.getType(), Arrays.copyOf(item.values, item.values.length));
    }

    private PathItem(int type, float[] values) {
        if (type != MOVE_TO && type != LINE_TO && type != QUAD_TO && type != CURVE_TO && type != CLOSE) {
            throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
        }
        this.type = type;
        this.values = values;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the code without the constructor's check and without resizing values. An unknown code
     * later makes setEndPoint, getFirstPoint and getEndPoint throw and makes replay do nothing. A
     * code that needs more values than are stored fails with ArrayIndexOutOfBoundsException.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the item's own array, so writes through it change the item.
     */
    public float[] getValues() {
        return values;
    }

    /**
     * Writes values[0] and values[1]. For MOVE_TO and LINE_TO these hold the point, but for
     * QUAD_TO and CURVE_TO they hold the first control point. On CLOSE the empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFirstPoint(PointF2 point) {
        this.values[0] = point.getX();
        this.values[1] = point.getY();
    }

    /**
     * Writes the last pair of values: index 0 for MOVE_TO and LINE_TO, 2 for QUAD_TO and 4 for
     * CURVE_TO. CLOSE is ignored.
     */
    public void setEndPoint(PointF2 point) {
        switch (type) {
            case MOVE_TO:
                this.values[0] = point.getX();
                this.values[1] = point.getY();
                break;
            case LINE_TO:
                this.values[0] = point.getX();
                this.values[1] = point.getY();
                break;
            case QUAD_TO:
                this.values[2] = point.getX();
                this.values[3] = point.getY();
                break;
            case CURVE_TO:
                this.values[4] = point.getX();
                this.values[5] = point.getY();
                break;
            case CLOSE:
                break;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /// <summary>
    /// First point of this PathItem
    /// </summary>
    /// <returns>PointF2 with x & y of the first point, null for CLOSE</returns>
    public PointF2 getFirstPoint() {
        // For QUAD_TO and CURVE_TO this is the first control point, not where the segment starts;
        // only the previous item holds the start. Each call returns a new PointF2.
        PointF2 point = null;
        switch (type) {
            case MOVE_TO:
            case LINE_TO:
            case QUAD_TO:
            case CURVE_TO:
                point = new PointF2(this.values[0], this.values[1]);
                return point;
            case CLOSE:
                return null;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /// <summary>
    /// End point of this PathItem
    /// </summary>
    /// <returns>PointF2 with x & y of the end point, null for CLOSE</returns>
    public PointF2 getEndPoint() {
        // Example: curveTo(1,2,3,4,5,6) returns (5,6). The point is a new object, so changing it
        // leaves the item unchanged.
        PointF2 point = null;
        switch (type) {
            case MOVE_TO:
                point = new PointF2(this.values[0], this.values[1]);
                return point;
            case LINE_TO:
                point = new PointF2(this.values[0], this.values[1]);
                return point;
            case QUAD_TO:
                point = new PointF2(this.values[2], this.values[3]);
                return point;
            case CURVE_TO:
                point = new PointF2(this.values[4], this.values[5]);
                return point;
            case CLOSE:
                return null;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /**
     * Passes values in stored order: a QUAD_TO becomes quadTo2(cx, cy, x, y), and a CURVE_TO
     * becomes curveTo2 with both control points followed by the end point.
     */
    public void replay(PathSink pathSink) {
        switch (type) {
            case MOVE_TO:
                pathSink.moveTo(values[0], values[1]);
                break;
            case LINE_TO:
                pathSink.lineTo2(values[0], values[1]);
                break;
            case QUAD_TO:
                pathSink.quadTo2(values[0], values[1], values[2], values[3]);
                break;
            case CURVE_TO:
                pathSink.curveTo2(values[0], values[1], values[2], values[3], values[4], values[5]);
                break;
            case CLOSE:
                pathSink.closePath2();
                break;
        }
    }
}
