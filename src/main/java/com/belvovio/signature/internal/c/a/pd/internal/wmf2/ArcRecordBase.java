/*
 * Shared base for records defined by a bounding box plus two radial points. read and write handle
 * the end point first, then the start point, each as two 16-bit values, and the superclass handles
 * the bounds after them. createArc converts both points into angles about the bounds centre, then
 * into a start angle and a signed sweep for Arc2D.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

abstract class ArcRecordBase extends BoundedRecord
{
    Point startPoint;
    Point endPoint;
    
    protected ArcRecordBase() {
    }
    
    protected ArcRecordBase(final Rectangle bounds, final Point start, final Point end) {
        super(bounds);
        this.startPoint = start;
        this.endPoint = end;
    }
    
    @Override
    public void read(final byte[] buffer, int offset, final int size) throws MetafileException, IOException {
        // Each point is stored y first, then x, so offset+2 gives x and offset+0 gives y. The end
        // point precedes the start point.
        this.endPoint = new Point(BinaryCodec.readShort(buffer, offset + 2), BinaryCodec.readShort(buffer, offset + 0));
        offset += 4;
        this.startPoint = new Point(BinaryCodec.readShort(buffer, offset + 2), BinaryCodec.readShort(buffer, offset + 0));
        offset += 4;
        // The superclass reads the bounds from the advanced offset, and size is passed through
        // unchanged.
        super.read(buffer, offset, size);
    }
    
    @Override
    public int getSize() {
        // Two points of 4 bytes each, on top of whatever the base contributes.
        return super.getSize() + 4 + 4;
    }
    
    @Override
    public int write(final byte[] buffer, int index) {
        // Same order as read: end point, start point, then the base fields.
        BinaryCodec.writePoint(buffer, index, this.endPoint);
        index += 4;
        BinaryCodec.writePoint(buffer, index, this.startPoint);
        index += 4;
        return super.write(buffer, index);
    }
    
    protected final Arc2D.Float createArc(final int arcDirection, final int closure) {
        float start = this.angleOf(this.startPoint);
        float sweep = this.angleOf(this.endPoint);
        // Direction 2 forces a negative (clockwise) sweep, and any other value gives a positive
        // one. Example: start 90 and end 0 with direction 2 leaves end at 0, so the sweep is 0-90
        // = -90. With another direction, end becomes 360 and the sweep is 270.
        if (arcDirection == 2) {
            if (sweep > start) {
                sweep -= 360.0f;
            }
        }
        else if (sweep < start) {
            sweep += 360.0f;
        }
        sweep -= start;
        // coinciding start and end points describe a full circle
        if (Math.abs(sweep) < 1.0E-5) {
            sweep = 360.0f;
        }
        return new Arc2D.Float(this.bounds, start, sweep, closure);
    }
    
    // angle in degrees (0..360, counter-clockwise) of the point seen from the centre of the bounds
    private float angleOf(final Point p) {
        final double cx = this.bounds.getCenterX();
        final double cy = this.bounds.getCenterY();
        final double dx = p.x - cx;
        final double dy = p.y - cy;
        final double l = Math.sqrt(dx * dx + dy * dy);
        // atan2 is negated because y grows downward, which matches Arc2D angles that rise
        // counter-clockwise on screen. For example, a point straight above the centre (dx 0, dy
        // -5) gives 90.
        float angle = (float)(-Math.atan2(dy / l, dx / l) * 180.0 / 3.141592653589793);
        // Brings the negated atan2 result, -180..180, into 0..360 so that start and end compare on
        // one scale.
        if (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }
}
