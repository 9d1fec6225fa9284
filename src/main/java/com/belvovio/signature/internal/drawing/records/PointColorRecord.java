/*
 * Carries one point and one color as a fixed 12-byte payload, read by writeBytes and written back
 * in the same order by writeRecordSize; this class does not override handle.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

public final class PointColorRecord extends RecordBase {
    Point origin;
    Color color;

    @Override
    public void writeBytes(byte[] pool, int pos, int len) throws FormatException2, IOException {
        origin = ByteCodec.readPoint(pool, pos);
        pos += 8;
        // The color takes the 4 bytes after the 8-byte point; len is not checked, so at least 12
        // bytes must be present.
        color = ByteCodec.readColor(pool, pos);
    }

    @Override
    public int getRecordType() {
        return 15;
    }

    @Override
    public int getRecordSize() {
        return 8 + 4;
    }

    @Override
    public int writeRecordSize(byte[] pool, int pos) {
        ByteCodec.writePoint(pool, pos, origin);
        pos += 8;
        ByteCodec.writeColor(pool, pos, color);
        pos += 4;
        return pos;
    }

}
