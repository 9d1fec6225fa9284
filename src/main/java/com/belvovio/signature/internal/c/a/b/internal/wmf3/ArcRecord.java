/*
 * Base for records defined by a bounding rectangle and two points, which ChordRecord and PieRecord
 * extend. writeBytes reads an end point and a start point ahead of the rectangle fields that
 * RectangleRecord parses. writeRecordSize emits the two points in the same order before
 * delegating. At play time subclasses call buildArc, which turns both points into angles around
 * the rectangle's centre and returns an Arc2D over the inherited bounds.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.records4.RectangleRecord;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

public abstract class ArcRecord extends RectangleRecord {

    public ArcRecord() {}


    protected ArcRecord(Rectangle rect, Point startPoint, Point endPoint)
            {
        super(rect);
                this.startPoint = startPoint;
                this.endPoint = endPoint;

            }

    Point startPoint;
    Point endPoint;

    @Override
    public void writeBytes(byte[] data, int offset, int dataSize) throws FormatException2, IOException {

        // Each point is two shorts, with y at offset and x at offset+2. The end point comes first,
        // and its 4 bytes and the start point's 4 bytes are consumed before the rectangle.
        endPoint = new Point(ByteCodec.readShort(data, offset + 2), ByteCodec.readShort(data, offset));
        offset += 4;

        startPoint = new Point(ByteCodec.readShort(data, offset + 2), ByteCodec.readShort(data, offset));
        offset += 4;

        super.writeBytes(data, offset, dataSize);
    }

    @Override
    public int getRecordSize() {
        // The 8 extra bytes are two points of two 2-byte shorts each.
        return super.getRecordSize() + 8;
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        // Keeps the read order: end point, start point, then the rectangle written by super.
        ByteCodec.writeShortPointReversed(bytes, offset, endPoint);
        offset += 4;

        ByteCodec.writeShortPointReversed(bytes, offset, startPoint);
        offset += 4;

        return super.writeRecordSize(bytes, offset);
    }

    /**
     * An arcDirection of 2 forces a negative (clockwise in Arc2D terms) extent, and any other
     * value gives a positive one. For example, start 90 and end 180 with direction 2 moves end to
     * -180, giving extent -270. Start 270 and end 90 with another direction moves end to 450,
     * giving extent 180.
     */
    protected final Arc2D.Float buildArc(int arcDirection, int arcType)
            {
                float startAngle = angleOf(startPoint);
                float endAngle = angleOf(endPoint);

                if (arcDirection == 2) {
                    if (endAngle > startAngle) {
                        endAngle -= 360;
                    }
                }
                else {
                    if (endAngle < startAngle) {
                        endAngle += 360;
                    }
                }

                float extent = (endAngle - startAngle);

                // Equal start and end angles give an extent of 0, which is drawn as a full ellipse
                // instead of an empty arc.
                if (Math.abs(extent) < 1e-5) {
                    extent = 360f; // full circle
                }

                return new Arc2D.Float(bounds, startAngle, extent, arcType);
            }

    /**
     * Converts a point to degrees counterclockwise from the positive x axis around the centre of
     * bounds. Negating atan2 flips y, because screen y grows downward. With bounds centred at
     * (50,50), the point (100,50) gives 0 and (50,0) gives 90. The point (50,100) gives -90, which
     * is raised to 270.
     */
    private float angleOf(Point p)
            {
                // translate Rectangle center to origin
                double xDistFromCenter = p.x - bounds.getCenterX();
                double yDistFromCenter = p.y - bounds.getCenterY();

                // normalize
                double length = Math.sqrt(xDistFromCenter * xDistFromCenter + yDistFromCenter * yDistFromCenter);
                double normalizedX = xDistFromCenter / length;
                double normalizedY = yDistFromCenter / length;

                // get angle
                float result = (float) (-Math.atan2(normalizedY, normalizedX) * 180.0 / Math.PI);

                if (result < 0) // it is not desired if angle is negative one
                    result += 360; // so we make it positive

                return result;
            }

}
