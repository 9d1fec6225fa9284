/*
 * Path record type 92 that stores its points in the 4-byte short form through readPointShort and
 * writePointShort, followed by one block of type bytes; path building comes from the parent class.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.common.drawing.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;

import java.awt.Point;
import java.io.IOException;

public final class SearchContext extends FolderLayer {

    public SearchContext() {
    }

    @Override
    public void read(byte[] data, int offset, int size) throws EmfException2, IOException {
        bounds = BinaryAccessor.readRectangle(data, offset);
        offset += 16;
        final int length = BinaryAccessor.readInt(data, offset);
        offset += 4;

        // Each entry takes 4 point bytes plus 1 type byte, so the remaining buffer is divided by
        // 5; with 23 bytes left, at most 4 entries pass.
        if (length < 0 || length > (data.length - offset) / 5) {
            throw new IOException("Invalid point count: " + length);
        }

        pointTypes = new byte[length];
        points = new Point[length];

        for (int i = 0; i < length; i++) {
            points[i] = BinaryAccessor.readPointShort(data, offset);
            offset += 4;
        }

        // The type bytes follow all the points as a single block.
        for (int i = 0; i < length; i++) {
            pointTypes[i] = data[offset++];
        }
    }

    @Override
    public int getType() {
        return 92;
    }

    @Override
    public int getDataSize() {
        // bounds and count, then a 4-byte point and a 1-byte type per entry
        return 20 + (points != null ? points.length : 0) * 5;
    }

    @Override
    public int write(byte[] data, int offset) {
        BinaryAccessor.writeRectangle(data, offset, bounds);
        offset += 16;
        // A null point array writes a count of 0; otherwise pointTypes must be at least as long as
        // points.
        final int length = points != null ? points.length : 0;
        BinaryAccessor.writeInt(data, offset, length);
        offset += 4;

        for (int i = 0; i < length; i++) {
            BinaryAccessor.writePointShort(data, offset, points[i]);
            offset += 4;
        }

        for (int i = 0; i < length; i++) {
            data[offset++] = pointTypes[i];
        }

        // The result is the offset just past the last type byte.
        return offset;
    }
}
