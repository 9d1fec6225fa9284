/*
 * Gives arc records a bounding rectangle from RectRecord plus a start point and an end point,
 * whose angles around the rectangle centre mark where the arc begins and ends. read takes the end
 * point, then the start point, four bytes each, then the rectangle through the superclass; write
 * emits them in the same order, and getBodySize adds 8 for the two points. buildArc turns the
 * points into an Arc2D for subclasses to fill or stroke.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.RectRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

public abstract class ArcShapeRecord extends RectRecord
{
    Point startPoint;
    Point endPoint;
    
    public ArcShapeRecord() {
    }
    
    protected ArcShapeRecord(final Rectangle rect, final Point startPoint, final Point endPoint) {
        super(rect);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }
    
    @Override
    public void read(final byte[] array, int n, final int n2) throws RenderException, IOException {
        // Each point is stored y first, so x is read from offset n + 2.
        this.endPoint = new Point(ByteUtils.readShort(array, n + 2), ByteUtils.readShort(array, n));
        n += 4;
        this.startPoint = new Point(ByteUtils.readShort(array, n + 2), ByteUtils.readShort(array, n));
        n += 4;
        super.read(array, n, n2);
    }
    
    @Override
    public int getBodySize() {
        return super.getBodySize() + 8;
    }
    
    @Override
    public int write(final byte[] array, int n) {
        ByteUtils.writePointReversed(array, n, this.endPoint);
        n += 4;
        ByteUtils.writePointReversed(array, n, this.startPoint);
        n += 4;
        return super.write(array, n);
    }
    
    // Direction 2 sweeps clockwise, otherwise counter-clockwise; a zero sweep is a full ellipse.
    protected final Arc2D.Float buildArc(final int n, final int n2) {
        float n3 = this.angleOf(this.startPoint);
        float n4 = this.angleOf(this.endPoint);
        // Example: counter-clockwise from 350 to 10 turns the end into 370, a sweep of 20;
        // clockwise from 10 to 350 turns it into -10, a sweep of -20.
        if (n == 2) {
            if (n4 > n3) {
                n4 -= 360.0f;
            }
        }
        else if (n4 < n3) {
            n4 += 360.0f;
        }
        float n5 = n4 - n3;
        if (Math.abs(n5) < 1.0E-5) {
            n5 = 360.0f;
        }
        // n2 is the Arc2D closure type: 0 open, 1 chord, 2 pie.
        return new Arc2D.Float(this.rect, n3, n5, n2);
    }
    
    // Angle of the point around the rectangle centre, in degrees within [0, 360).
    private final float angleOf(final Point point) {
        final double centerX = this.rect.getCenterX();
        final double centerY = this.rect.getCenterY();
        final double n = point.x - centerX;
        final double n2 = point.y - centerY;
        final double sqrt = Math.sqrt(n * n + n2 * n2);
        // Screen y grows downward, so the atan2 result is negated to count degrees
        // counter-clockwise; a point straight above the centre gives 90. A point exactly on the
        // centre divides 0 by 0 and yields NaN.
        float n3 = (float)(-Math.atan2(n2 / sqrt, n / sqrt) * 180.0 / 3.141592653589793);
        // atan2 ranges from -180 to 180, so a result of -90 becomes 270 here.
        if (n3 < 0.0f) {
            n3 += 360.0f;
        }
        return n3;
    }
}
