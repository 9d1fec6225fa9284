/*
 * Holds an elliptical arc as a bounding rectangle plus start and end points, and turns them into a
 * java.awt Arc2D for the arc, chord and pie records that extend it. read and write place the two
 * points, four 16-bit values, ahead of the rectangle and then hand the remaining bytes to
 * RectangleRecord, so the point bytes always come before the bounds. makeArc converts each point
 * to an angle around the bounds' center with angleOf and derives the sweep from the direction the
 * caller passes in.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.imaging.core.graphics.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.imaging.core.graphics.internal.records.RectangleRecord;

public abstract class ArcBase extends RectangleRecord {

    Point startPoint;
    Point endPoint;

    public ArcBase() {
    }

    protected ArcBase(Rectangle rectangle, Point startPoint, Point endPoint) {
        super(rectangle);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        // The end point comes before the start point in the data, and each point's y value is
        // stored before its x, so x is read from offset + 2.
        this.endPoint = new Point(BinaryAccessor.readShort(content, offset + 2), BinaryAccessor.readShort(content, offset));
        offset += 4;

        this.startPoint = new Point(BinaryAccessor.readShort(content, offset + 2), BinaryAccessor.readShort(content, offset));
        offset += 4;

        // The rectangle follows the 8 point bytes, so the parent reads from the advanced offset;
        // getDataSize adds those same 8 bytes to the parent's size.
        super.read(content, offset, length);
    }

    @Override
    public int getDataSize() {
        return super.getDataSize() + 8;
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        BinaryAccessor.writePointShortReversed(dst, dstOffset, this.endPoint);
        dstOffset += 4;

        BinaryAccessor.writePointShortReversed(dst, dstOffset, this.startPoint);
        dstOffset += 4;

        return super.write(dst, dstOffset);
    }

    /**
     * Example: with any direction other than 2, start 350 and end 10 give end 370 and extent 20;
     * with direction 2, start 10 and end 350 give end -10 and extent -20. type is passed straight
     * to Arc2D as the closure of the shape.
     */
    protected final Arc2D.Float makeArc(int direction, int type) {
        final float start = angleOf(this.startPoint);
        float end = angleOf(this.endPoint);

        // direction 2 sweeps towards decreasing angles
        if (direction == 2) {
            if (end > start) {
                end -= 360;
            }
        } else {
            if (end < start) {
                end += 360;
            }
        }

        float extent = end - start;

        // coinciding start and end points describe a full ellipse
        if (Math.abs(extent) < 0.00001) {
            extent = 360;
        }

        return new Arc2D.Float(this.bounds, start, extent, type);
    }

    // angle of the point around the bounds' center, in degrees within [0, 360)
    private final float angleOf(Point point) {
        double cx = this.bounds.getCenterX();
        double cy = this.bounds.getCenterY();
        double x = point.x - cx;
        double y = point.y - cy;
        double r = Math.sqrt(x * x + y * y);
        x /= r;
        y /= r;
        // atan2 is negated because screen y grows downward; a point straight above the center (y
        // offset -10) gives atan2 of -90 degrees and an angle of 90, which matches Arc2D's
        // counterclockwise angles.
        float angle = (float) ((-Math.atan2(y, x) * 180) / Math.PI);
        return angle < 0 ? angle + 360 : angle;
    }
}
