/*
 * Stores one path command as a type code and a flat coordinate array, laid out as the matching
 * PathConsumer call takes it: two values for a move or line, four for a quad, six for a cubic and
 * none for a close. Items come from the static factories or the copy constructor, and both go
 * through the private constructor, which rejects any other type code. getEndPoint and setLastPoint
 * find the final point by type, and emit replays the item into a PathConsumer.
 */
package com.belvovio.signature.internal.c.a.i.internal.path;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.stroke.PathConsumer;

import java.util.Arrays;

public class PathItem {
    public static final int MOVE_TO = 2;
    public static final int LINE_TO = 4;
    public static final int QUAD_TO = 6;
    public static final int CUBIC_TO = 8;
    public static final int CLOSE = 10;

    private int type;
    /**
     * getCoords returns this array itself, so writing into the returned array changes this item.
     */
    private float[] coords;

    public static PathItem moveTo(float x, float y) {
        return new PathItem(MOVE_TO, new float[]{x, y});
    }

    public static PathItem lineTo(float x, float y) {
        return new PathItem(LINE_TO, new float[]{x, y});
    }

    public static PathItem quadTo(float x0, float y0, float x, float y) {
        return new PathItem(QUAD_TO, new float[]{x0, y0, x, y});
    }

    public static PathItem cubicTo(float x0, float y0, float x1, float y1, float x, float y) {
        return new PathItem(CUBIC_TO, new float[]{x0, y0, x1, y1, x, y});
    }

    public static PathItem closePath() {
        return new PathItem(CLOSE, new float[]{});
    }

    public PathItem(PathItem origin) {
        // The coordinate array is copied, so the new item can be edited without touching origin.
        this(origin.getType(), Arrays.copyOf(origin.coords, origin.coords.length));
    }

    private PathItem(int type, float[] coords) {
        if (type != MOVE_TO && type != LINE_TO && type != QUAD_TO && type != CUBIC_TO && type != CLOSE) {
            throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
        }
        this.type = type;
        this.coords = coords;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float[] getCoords() {
        return coords;
    }

    /**
     * Writes the first two values whatever the type; on a CLOSE item the array is empty and this
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setFirstPoint(FloatPoint point) {
        coords[0] = point.getX();
        coords[1] = point.getY();
    }

    public void setLastPoint(FloatPoint point) {
        switch (type) {
            case MOVE_TO:
                coords[0] = point.getX();
                coords[1] = point.getY();
                break;

            case LINE_TO:
                coords[0] = point.getX();
                coords[1] = point.getY();
                break;

            case QUAD_TO:
                coords[2] = point.getX();
                coords[3] = point.getY();
                break;

            case CUBIC_TO:
                coords[4] = point.getX();
                coords[5] = point.getY();
                break;

            case CLOSE:
                break;

            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /**
     * Returns a new FloatPoint from the last coordinate pair, or null for CLOSE; an unknown type,
     * which setType can set, throws IllegalArgumentException.
     */
    public FloatPoint getEndPoint() {
        switch (type) {
            case MOVE_TO:
                return new FloatPoint(coords[0], coords[1]);

            case LINE_TO:
                return new FloatPoint(coords[0], coords[1]);

            case QUAD_TO:
                return new FloatPoint(coords[2], coords[3]);

            case CUBIC_TO:
                return new FloatPoint(coords[4], coords[5]);

            case CLOSE:
                return null;

            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    public void emit(PathConsumer consumer) {
        switch (type) {
            case MOVE_TO:
                consumer.moveTo(coords[0], coords[1]);
                break;

            case LINE_TO:
                consumer.lineTo(coords[0], coords[1]);
                break;

            case QUAD_TO:
                consumer.quadTo(coords[0], coords[1], coords[2], coords[3]);
                break;

            case CUBIC_TO:
                consumer.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;

            case CLOSE:
                consumer.closePath();
                break;

            // Unknown types are ignored here, whereas getEndPoint and setLastPoint throw for them.
            default:
                break;
        }
    }
}
