/*
 * Base for records holding groups of points: a 16-byte bounds rectangle, the group count, the
 * total point count, one 4-byte length per group, then every point packed into 4 bytes. Reading
 * validates all counts before allocating, and updateCount recomputes the total from supplied
 * groups.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PolyPolyRecord extends RecordBase {
    Rectangle bounds;
    /**
     * Total points across all groups; it must equal the sum of the group lengths, or getRecordSize
     * and the written header will disagree with the data.
     */
    int pointCount;
    Point[][] pointGroups;

    public PolyPolyRecord() {
    }

    public PolyPolyRecord(Point[][] pointGroups, Rectangle bounds) {
        this.pointGroups = pointGroups;
        this.bounds = bounds;
        updateCount();
    }

    @Override
    public void writeBytes(byte[] pool, int pos, int len) throws FormatException2, IOException {
        bounds = ByteCodec.readRectangle(pool, pos);
        pos += 16;

        int count = ByteCodec.readInt(pool, pos);
        pos += 4;

        pointCount = ByteCodec.readInt(pool, pos);
        pos += 4;

        // A bound checked before any allocation: the group lengths and packed points take 4 bytes
        // each and must fit in len minus the 24-byte header, with long arithmetic so large counts
        // cannot overflow.
        if (count < 0 || pointCount < 0 || 4L * count + 4L * pointCount > len - 24) {
            throw new IOException("Can't read PolyPoly");
        }

        int totalPoints = 0;

        pointGroups = new Point[count][];
        for (int g = 0; g < count; g++) {
            int points = ByteCodec.readInt(pool, pos);
            pos += 4;
            // Each group may claim only what remains of the declared total; with pointCount 5 and
            // groups of 3 and 3, the second fails because 3 > 5 - 3.
            if (points < 0 || points > pointCount - totalPoints) {
                throw new IOException("Can't read PolyPoly");
            }
            pointGroups[g] = new Point[points];
            totalPoints += points;
        }

        // Groups summing to less than the declared total are rejected as well.
        if (totalPoints != pointCount) {
            throw new IOException("Can't read PolyPoly");
        }

        for (int g = 0; g < pointGroups.length; g++) {
            for (int i = 0; i < pointGroups[g].length; i++, pos += 4) {
                pointGroups[g][i] = ByteCodec.readShortPoint(pool, pos);
            }
        }
    }

    @Override
    public int getRecordSize() {
        // 6 * 4 covers the 16-byte rectangle and both count fields; 2 groups of 3 points give 24 +
        // 8 + 24 = 56.
        return 6 * 4 + (pointGroups != null ? pointGroups.length : 0) * 4 + pointCount * 4;
    }

    void updateCount() {
        pointCount = 0;

        for (int i = 0; i < pointGroups.length; i++) {
            pointCount += pointGroups[i].length;
        }
    }

    @Override
    public int writeRecordSize(byte[] pool, int pos) {
        ByteCodec.writeRectangle(pool, pos, bounds);
        pos += 16;

        ByteCodec.writeInt(pool, pos, pointGroups.length);
        pos += 4;

        ByteCodec.writeInt(pool, pos, pointCount);
        pos += 4;

        for (int i = 0; i < pointGroups.length; i++) {
            ByteCodec.writeInt(pool, pos, pointGroups[i].length);
            pos += 4;
        }

        for (int g = 0; g < pointGroups.length; g++) {
            for (int i = 0; i < pointGroups[g].length; i++, pos += 4) {
                ByteCodec.writeShortPoint(pool, pos, pointGroups[g][i]);
            }
        }

        return pos;
    }

}
