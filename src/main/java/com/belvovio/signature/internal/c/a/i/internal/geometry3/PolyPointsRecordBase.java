/*
 * Stores a list of points for polygon and polyline records, read and written as a 16-bit count
 * followed by four bytes per point. read allocates the array from the count, and getDataSize and
 * write both derive their sizes from that array, so the three stay in step.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Point;
import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.imaging.core.graphics.internal.io.BinaryAccessor;

public abstract class PolyPointsRecordBase extends com.belvovio.signature.internal.core.awt.imaging.internal.base.Record {

    protected Point[] points;

    protected PolyPointsRecordBase() {
    }

    protected PolyPointsRecordBase(Point[] points) {
        this.points = points;
    }

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        // Read as unsigned, so counts up to 65535 are accepted; a count of zero gives an empty
        // array and no point reads.
        int pointCount = BinaryAccessor.readUnsignedShort(content, offset);
        offset += 2;

        this.points = new Point[pointCount];

        for (int i = 0; i < pointCount; i++, offset += 4) {
            this.points[i] = BinaryAccessor.readPointShort(content, offset);
        }
    }

    @Override
    public int getDataSize() {
        // Example: 3 points need 2 + 3 * 4 = 14 bytes.
        return 2 + this.points.length * 4;
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        // The count is cut to 16 bits, so more than 65535 points would write a count that no
        // longer matches the point bytes that follow.
        BinaryAccessor.writeShort(dst, dstOffset, (short) this.points.length);
        dstOffset += 2;

        for (int i = 0; i < this.points.length; i++, dstOffset += 4) {
            BinaryAccessor.writePointShort(dst, dstOffset, this.points[i]);
        }

        return dstOffset;
    }
}
