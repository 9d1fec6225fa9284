/*
 * Holds the bounding rectangle and two boundary points shared by arc-shaped records, and turns
 * them into an Arc2D for subclasses to fill or draw. Both points are read ahead of the rectangle.
 * Subclasses pick the closure type and pass in the drawing direction from the renderer's context.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.payloads.RectanglePayload;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

public abstract class ArcRecord extends RectanglePayload
{
    Point startPoint;
    Point endPoint;
    
    public ArcRecord() {
    }
    
    protected ArcRecord(final Rectangle rectangle, final Point startPoint, final Point endPoint) {
        super(rectangle);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        // Each point is stored as y then x, two signed 16-bit values; the end point comes first,
        // and the bytes after both points go to the rectangle reader.
        int position = offset;
        this.endPoint = new Point(ByteReader.readInt16(data, position + 2), ByteReader.readInt16(data, position));
        position += 4;
        this.startPoint = new Point(ByteReader.readInt16(data, position + 2), ByteReader.readInt16(data, position));
        position += 4;
        super.read(data, position, length);
    }
    
    protected final Arc2D.Float createArc(final int direction, final int arcType) {
        final float startAngle = this.angleOf(this.startPoint);
        float endAngle = this.angleOf(this.endPoint);
        // Direction 2 forces a negative sweep and any other value a positive one: start 350 and
        // end 10 give end 370 and extent 20, while with direction 2, start 10 and end 350 give end
        // -10 and extent -20.
        if (direction == 2) {
            if (endAngle > startAngle) {
                endAngle -= 360.0f;
            }
        }
        else if (endAngle < startAngle) {
            endAngle += 360.0f;
        }
        float extent = endAngle - startAngle;
        // Equal start and end angles give a full ellipse rather than an empty arc.
        if (Math.abs(extent) < 1.0E-5) {
            extent = 360.0f;
        }
        return new Arc2D.Float(this.rect, startAngle, extent, arcType);
    }
    
    // Angle of the point around the centre of the bounds, in degrees within [0, 360).
    private final float angleOf(final Point point) {
        final double centerX = this.rect.getCenterX();
        final double centerY = this.rect.getCenterY();
        final double dx = point.x - centerX;
        final double dy = point.y - centerY;
        final double sqrt = Math.sqrt(dx * dx + dy * dy);
        // The sign is flipped because y grows downward, so a point straight above the centre gives
        // 90 degrees.
        float angle = (float)(-Math.atan2(dy / sqrt, dx / sqrt) * 180.0 / 3.141592653589793);
        if (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }
}
