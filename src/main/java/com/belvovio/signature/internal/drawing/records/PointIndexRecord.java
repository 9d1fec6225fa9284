/*
 * Reads and writes a rectangle, a point count, that many 4-byte points and then one index byte per
 * point, all held in fields of PointIndexBase. The points form one block and the index bytes a
 * second block after it, in the same order in both directions.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

import java.awt.Point;
import java.io.IOException;

public final class PointIndexRecord extends PointIndexBase {
    @Override
    public final void writeBytes(byte[] data, int offset, int size) throws FormatException2, IOException {
        this.bounds = ByteCodec.readRectangle(data, offset);
        offset += 16;
        int count = ByteCodec.readInt(data, offset);
        offset += 4;
        // Each point needs 5 bytes in total, so with 45 bytes left after the count at most 9
        // points are accepted; a negative or larger count throws before any array is allocated.
        if (count < 0 || count > Math.max(data.length - offset, 0) / 5) {
            throw new IOException("Invalid point count: " + count);
        }
        this.indices = new byte[count];
        this.points = new Point[count];
        for (int index = 0; index < count; ++index) {
            this.points[index] = ByteCodec.readShortPoint(data, offset);
            offset += 4;
        }

        for (int index = 0; index < count; ++index) {
            this.indices[index] = data[offset];
            ++offset;
        }
    }

    @Override
    public final int getRecordType() {
        return 92;
    }

    @Override
    public final int getRecordSize() {
        // 20 bytes for the rectangle and count, plus 5 per point: three points give 35, and null
        // points count as zero.
        return 20 + (this.points != null ? this.points.length : 0) * 5;
    }

    @Override
    public final int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeRectangle(data, offset, this.bounds);
        offset += 16;
        int count = this.points != null ? this.points.length : 0;
        ByteCodec.writeInt(data, offset, count);
        offset += 4;
        for (int index = 0; index < count; ++index) {
            ByteCodec.writeShortPoint(data, offset, this.points[index]);
            offset += 4;
        }

        for (int index = 0; index < count; ++index) {
            // indices must hold at least as many entries as points, or this loop throws.
            data[offset] = this.indices[index];
            ++offset;
        }

        return offset;
    }
}
