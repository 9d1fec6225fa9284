/*
 * Holds a circular arc as a centre point, an integer radius and two float angles, kept as a fixed
 * 20-byte payload, and when handled fills an open Arc2D built from those values.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CircleRecord extends RecordBase {
    Point origin;
    int radius;
    float startAngle;
    float extent;

    @Override
    public void writeBytes(byte[] pool, int pos, int len) throws FormatException2, IOException {
        // The layout is the point at offset 0, the radius at 8, the start angle at 12 and the
        // extent at 16; len is not consulted, so the caller must supply at least 20 bytes.
        origin = ByteCodec.readPoint(pool, pos);
        pos += 8;

        radius = ByteCodec.readInt(pool, pos);
        pos += 4;

        // Both angles are little-endian floats read through a ByteBuffer view limited to these 8
        // bytes.
        ByteBuffer buffer = ByteBuffer.wrap(pool, pos, 2 * 4).order(ByteOrder.LITTLE_ENDIAN);
        startAngle = buffer.getFloat();
        extent = buffer.getFloat();
    }

    @Override
    public int getRecordType() {
        return 41;
    }

    @Override
    public int getRecordSize() {
        return 8 + 4 + 2 * 4;
    }

    @Override
    public int writeRecordSize(byte[] pool, int pos) {
        ByteCodec.writePoint(pool, pos, origin);
        pos += 8;

        ByteCodec.writeInt(pool, pos, radius);
        pos += 4;

        ByteBuffer buffer = ByteBuffer.wrap(pool, pos, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(startAngle);
        buffer.putFloat(extent);
        pos += 2 * 4;
        return pos;
    }

    @Override
    public void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        // The bounding square runs from the centre minus the radius to the centre plus the radius;
        // for origin (10,20) and radius 5 it is x=5, y=15, width and height 10.
        Arc2D.Float arc = new Arc2D.Float(origin.x - radius, origin.y - radius, radius * 2, radius * 2,
                startAngle, extent, Arc2D.OPEN);
        rs.fillPath(arc);
    }

}
