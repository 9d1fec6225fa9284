/*
 * One path segment, stored as a type code and a flat coordinate array, which can draw itself to a
 * PathConsumer or report its end point.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke.PathConsumer;

import java.util.Arrays;

public class StrokeItem
{
    // Segment type: 2 move, 4 line, 6 quad, 8 cubic, 10 close
    private int type;
    /**
     * Holds two values for move and line, four for quad and six for cubic; the last pair is always
     * the end point.
     */
    private float[] coords;

    public static StrokeItem moveTo(float x, float y)
    {
        return new StrokeItem(2, new float[]{x, y});
    }

    public static StrokeItem lineTo(float x, float y)
    {
        return new StrokeItem(4, new float[]{x, y});
    }

    public static StrokeItem quadTo(float x1, float y1, float x2, float y2)
    {
        return new StrokeItem(6, new float[]{x1, y1, x2, y2});
    }

    public static StrokeItem cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        return new StrokeItem(8, new float[]{x1, y1, x2, y2, x3, y3});
    }

    /**
     * Copies the coordinate array, so changes to the copy's points do not affect the source item.
     */
    public StrokeItem(StrokeItem that)
    {
        this(that.getType(), Arrays.copyOf(that.coords, that.coords.length));
    }

    private StrokeItem(int type, float[] coords)
    {
        // Only the five listed codes are accepted here; setType stores any value without this
        // check.
        if(type != 2 && type != 4 && type != 6 && type != 8 && type != 10)
        {
            throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem");
        }
        this.type = type;
        this.coords = coords;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Returns the segment's end point, meaning the last coordinate pair, and returns null for
     * close. Any code other than the five throws.
     */
    public PointF2 toPoint()
    {
        switch(type)
        {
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
        }
        throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem ");
    }

    public void drawTo(PathConsumer consumer)
    {
        // A type code outside the five draws nothing.
        switch(type)
        {
            case 2:
                consumer.moveTo(coords[0], coords[1]);
                break;

            case 4:
                consumer.lineTo(coords[0], coords[1]);
                break;

            case 6:
                consumer.quadTo(coords[0], coords[1], coords[2], coords[3]);
                break;

            case 8:
                consumer.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;

            case 10:
                consumer.closePath();
                break;
        }
    }
}
