/*
 * Represents one path command as a type code plus a flat coordinate array, and replays it onto
 * either a PathConsumer or a PathWriter. The factories fix the array length per type: two values
 * for moves and lines, four for quads, six for cubics and none for close, and the end point is the
 * last pair.
 */
package com.belvovio.signature.internal.path2;

import com.belvovio.signature.internal.core.imaging.common.internal.render.PathConsumer;
import com.belvovio.signature.internal.core.imaging.common.internal.shapes.PathWriter;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.Arrays;

public class StrokeItem {
    /**
     * Type codes are the even values 2 to 10; the private constructor rejects anything else, but
     * setType accepts any value.
     */
    public static final int MOVE_TO = 2;
    public static final int LINE_TO = 4;
    public static final int QUAD_TO = 6;
    public static final int CUBIC_TO = 8;
    public static final int CLOSE = 10;

    private int type;
    private float[] coords;

    public static StrokeItem moveTo(float x, float y) {
        return new StrokeItem(MOVE_TO, new float[]{x, y});
    }

    public static StrokeItem lineTo(float x, float y) {
        return new StrokeItem(LINE_TO, new float[]{x, y});
    }

    public static StrokeItem quadTo(float xto, float yto, float xend, float yend) {
        return new StrokeItem(QUAD_TO, new float[]{xto, yto, xend, yend});
    }

    public static StrokeItem cubicTo(float xc1, float yc1, float xc2, float yc2, float xto, float yto) {
        return new StrokeItem(CUBIC_TO, new float[]{xc1, yc1, xc2, yc2, xto, yto});
    }

    public static StrokeItem close() {
        return new StrokeItem(CLOSE, new float[0]);
    }

    /**
     * Copies the coordinate array, so the new item shares no storage with the original.
     */
    public StrokeItem(StrokeItem copy) {
        this(copy.getType(), Arrays.copyOf(copy.coords, copy.coords.length));
    }

    /**
     * Stores the given array without copying; each factory passes a newly built one.
     */
    private StrokeItem(int type, float[] coords) {
        if ((type != MOVE_TO) && (type != LINE_TO) && (type != QUAD_TO) && (type != CUBIC_TO) && (type != CLOSE)) {
            throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem");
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

    /**
     * Returns the internal array itself, so writing into it changes this item.
     */
    public float[] getCoords() {
        return coords;
    }

    /**
     * Example: an item from cubicTo(1,2,3,4,5,6) returns (5,6); CLOSE has no point and yields
     * null, and a type set outside the five codes throws.
     */
    public PointF2 getEndPoint() {
        switch (type) {
            case MOVE_TO:
                return new PointF2(coords[0], coords[1]);
            case LINE_TO:
                return new PointF2(coords[0], coords[1]);
            case QUAD_TO:
                return new PointF2(coords[2], coords[3]);
            case CUBIC_TO:
                return new PointF2(coords[4], coords[5]);
            case CLOSE:
                return null;
        }
        throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem ");
    }

    /**
     * A type outside the five codes writes nothing here, unlike getEndPoint, which throws.
     */
    public void drawTo(PathConsumer target) {
        switch (type) {
            case MOVE_TO:
                target.moveTo(coords[0], coords[1]);
                break;
            case LINE_TO:
                target.lineTo(coords[0], coords[1]);
                break;
            case QUAD_TO:
                target.quadTo(coords[0], coords[1], coords[2], coords[3]);
                break;
            case CUBIC_TO:
                target.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;
            case CLOSE:
                target.closePath();
                break;
        }
    }

    /**
     * Same mapping as the PathConsumer overload, but onto the PathWriter methods lineTo2, quadTo2,
     * curveTo2 and closePath2.
     */
    public void drawTo(PathWriter target) {
        switch (type) {
            case MOVE_TO:
                target.moveTo(coords[0], coords[1]);
                break;
            case LINE_TO:
                target.lineTo2(coords[0], coords[1]);
                break;
            case QUAD_TO:
                target.quadTo2(coords[0], coords[1], coords[2], coords[3]);
                break;
            case CUBIC_TO:
                target.curveTo2(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;
            case CLOSE:
                target.closePath2();
                break;
        }
    }
}
