/*
 * Holds groups of points with a bounding rectangle in a layout of 16-byte bounds, group count,
 * total point count, one 4-byte length per group, then each point as 4 bytes via readPointShort.
 * read validates every count before allocating or reading points, write emits the same order, and
 * getDataSize matches write only while pointCount equals the sum of group lengths. Subclasses give
 * the type code and drawing call.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PolyPolyRecordInt extends AbstractRecord {
    Rectangle bounds;
    int pointCount;
    Point[][] polyPoints;

    public PolyPolyRecordInt() {
    }

    public PolyPolyRecordInt(Point[][] points, Rectangle bounds) {
        this.polyPoints = points;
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
        long available = (long) content.length - offset;
        // Each group length and each point take 4 bytes, so 2 groups and 5 points need 8 + 20 = 28
        // bytes past the header; long arithmetic avoids overflow on huge counts.
        if (count < 0 || pointCount < 0 || 4L * count + 4L * pointCount > available) {
            throw new IOException("Can't read PolyPoly");
        }
        polyPoints = new Point[count][];
        int sum = 0;
        for (int i = 0; i < count; i++) {
            int numPoints = BinaryAccessor.readInt(content, offset);
            offset += 4;
            // Checking against the points not yet claimed stops a length from exceeding the
            // declared total and keeps sum within range.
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
                polyPoints[i][j] = BinaryAccessor.readPointShort(content, offset);
                offset += 4;
            }
        }
    }

    @Override
    public int getDataSize() {
        // 24 header bytes (4 × 6) plus 4 per group length and 4 per point: 2 groups with 5 points
        // give 24 + 8 + 20 = 52.
        return 4 * (6 + (polyPoints != null ? polyPoints.length : 0)) + pointCount * 4;
    }

    /**
     * Call again whenever polyPoints is replaced or a group resized, or write's header and
     * getDataSize will disagree with the arrays.
     */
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
                BinaryAccessor.writePointShort(content, offset, polyPoints[i][j]);
                offset += 4;
            }
        }
        return offset;
    }
}
