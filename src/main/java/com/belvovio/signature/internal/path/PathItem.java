/*
 * Represents one path segment as a type code plus its coordinate array. Segments are made through
 * static factories, which supply only valid codes, so the constructor's check fails only for other
 * values. getEndPoint and setEndPoint find the segment's final point inside coords by type, and
 * dispatch replays the segment into a PathSink.
 */
package com.belvovio.signature.internal.path;

import com.belvovio.signature.internal.core.render.imaging.vector.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

// Segment type codes: 2 move, 4 line, 6 quad, 8 cubic, 10 close.
public class PathItem {
    private int type;
    /**
     * Control points come first and the end point last, giving lengths of 2 for a move or line, 4
     * for a quad, 6 for a cubic and 0 for a close.
     */
    private float[] coords;

    public static PathItem moveTo(float x, float y) {
        return new PathItem(2, new float[] {x, y});
    }

    public static PathItem lineTo(float x, float y) {
        return new PathItem(4, new float[] {x, y});
    }

    public static PathItem quadTo(float cx, float cy, float x, float y) {
        return new PathItem(6, new float[] {cx, cy, x, y});
    }

    public static PathItem cubicTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
        return new PathItem(8, new float[] {c1x, c1y, c2x, c2y, x, y});
    }

    public static PathItem close() {
        return new PathItem(10, new float[] {});
    }

    private PathItem(int type, float[] coords) {
        if (type != 2 && type != 4
                && type != 6 && type != 8 && type != 10) {
            throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
        }

        this.type = type;
        this.coords = coords;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the internal array itself, so writes to it change this segment.
     */
    public float[] getCoords() {
        return coords;
    }

    /**
     * Writes the first two coordinates. That is the end point only for a move or a line; for a
     * quad or a cubic it is the first control point. A close item has no slots, so this throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setPoint(PointF2 point) {
        coords[0] = point.getX();
        coords[1] = point.getY();
    }

    /**
     * A close item has no point, so that case leaves the item unchanged.
     */
    public void setEndPoint(PointF2 point) {
        switch (type) {
            case 2:
                coords[0] = point.getX();
                coords[1] = point.getY();
                break;
            case 4:
                coords[0] = point.getX();
                coords[1] = point.getY();
                break;
            case 6:
                coords[2] = point.getX();
                coords[3] = point.getY();
                break;
            case 8:
                coords[4] = point.getX();
                coords[5] = point.getY();
                break;
            case 10:
                break;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /**
     * Returns a new PointF2 built from the array, so changing it does not alter the segment.
     * Example: a cubic with coords {1,2,3,4,5,6} yields (5,6), and a close item yields null.
     */
    public PointF2 getEndPoint() {
        switch (type) {
            case 2:
                return new PointF2(coords[0], coords[1]);
            case 4:
                return new PointF2(coords[0], coords[1]);
            case 6:
                return new PointF2(coords[2], coords[3]);
            case 8:
                return new PointF2(coords[4], coords[5]);
            case 10:
                return null;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /**
     * The type can only be one of the five codes, so every item maps to exactly one sink call.
     */
    public void dispatch(PathSink sink) {
        switch (type) {
            case 2:
                sink.moveTo(coords[0], coords[1]);
                break;
            case 4:
                sink.lineTo(coords[0], coords[1]);
                break;
            case 6:
                sink.quadTo(coords[0], coords[1], coords[2], coords[3]);
                break;
            case 8:
                sink.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;
            case 10:
                sink.closePath();
                break;
        }
    }
}
