/*
 * Holds groups of points with a bounding rectangle and converts them to and from one binary
 * layout: 16-byte bounds, group count, total point count, a 4-byte length per group, then every
 * point as 8 bytes via readPoint. read checks the declared counts before allocating, and
 * getDataSize predicts what write produces, which holds only while pointCount equals the sum of
 * group lengths. Subclasses supply the type code and drawing call.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PolyPolyRecordFloat extends AbstractRecord {
    Rectangle bounds;
    int pointCount;
    Point[][] polyPoints;

    public PolyPolyRecordFloat() {
    }

    /**
     * polyPoints and each group must be non-null, since the point total is computed here at once.
     */
    public PolyPolyRecordFloat(Point[][] polyPoints, Rectangle bounds) {
        this.polyPoints = polyPoints;
        this.bounds = bounds;
        updatePointCount();
    }

    @Override
    public void read(byte[] content, int offset, int length)
            throws EmfException2, IOException {
        bounds = BinaryAccessor.readRectangle(content, offset);
        offset += 16;
        int count = BinaryAccessor.readInt(content, offset);
        offset += 4;
        pointCount = BinaryAccessor.readInt(content, offset);
        offset += 4;
        // Byte budget check before any allocation: each group length takes 4 bytes and each point
        // 8, measured against the end of content, so 2 groups and 5 points need 8 + 40 = 48 bytes;
        // the long arithmetic keeps large counts from wrapping.
        long available = (long) content.length - offset;
        if (count < 0 || pointCount < 0 || 4L * count + 8L * pointCount > available) {
            throw new IOException("Can't read PolyPoly");
        }
        polyPoints = new Point[count][];
        int sum = 0;
        for (int i = 0; i < count; i++) {
            int numPoints = BinaryAccessor.readInt(content, offset);
            offset += 4;
            // Comparing against the points still unclaimed rejects a group that would overrun the
            // total, e.g. total 5 with lengths 3 and 3 fails on the second, and keeps sum from
            // overflowing.
            if (numPoints < 0 || numPoints > pointCount - sum) {
                throw new IOException("Can't read PolyPoly");
            }
            polyPoints[i] = new Point[numPoints];
            sum += numPoints;
        }
        if (sum != pointCount) {
            throw new IOException("Can't read PolyPoly");
        }

        for (int i = 0; i < polyPoints.length; i++) {
            for (int j = 0; j < polyPoints[i].length; j++) {
                polyPoints[i][j] = BinaryAccessor.readPoint(content, offset);
                offset += 8;
            }
        }
    }

    @Override
    public int getDataSize() {
        return 4 * (6 + (polyPoints != null ? polyPoints.length : 0)) + pointCount * 8;
    }

    void updatePointCount() {
        pointCount = 0;
        for (int i = 0; i < polyPoints.length; i++) {
            pointCount += polyPoints[i].length;
        }
    }

    @Override
    public int write(byte[] content, int offset) {
        BinaryAccessor.writeRectangle(content, offset, bounds);
        offset += 16;
        BinaryAccessor.writeInt(content, offset, polyPoints.length);
        offset += 4;
        BinaryAccessor.writeInt(content, offset, pointCount);
        offset += 4;
        for (int i = 0; i < polyPoints.length; i++) {
            BinaryAccessor.writeInt(content, offset, polyPoints[i].length);
            offset += 4;
        }
        for (int i = 0; i < polyPoints.length; i++) {
            for (int j = 0; j < polyPoints[i].length; j++) {
                BinaryAccessor.writePoint(content, offset, polyPoints[i][j]);
                offset += 8;
            }
        }
        return offset;
    }
}
