/*
 * Decodes, encodes and replays a record holding a center point, an integer radius and two float
 * angles, drawn as an open arc on the shared drawing state. read and write use the same 20-byte
 * layout that getDataSize reports: an 8-byte point, a 4-byte radius, then the start and extent
 * angles as little-endian floats.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ArcRecord extends AbstractRecord {
    Point origin;
    int radius;
    float startAngle;
    float extentAngle;

    @Override
    public void read(byte[] content, int offset, int length)
            throws EmfException2, IOException {
        origin = BinaryAccessor.readPoint(content, offset);
        offset += 8;
        radius = BinaryAccessor.readInt(content, offset);
        offset += 4;
        // The view is limited to the 8 bytes at offset, so the two getFloat calls read the start
        // angle and then the extent, 4 little-endian bytes each.
        ByteBuffer buffer = ByteBuffer.wrap(content, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        startAngle = buffer.getFloat();
        extentAngle = buffer.getFloat();
    }

    @Override
    public int getType() {
        return 0x29;
    }

    @Override
    public int getDataSize() {
        return 8 + 4 + 8;
    }

    @Override
    public int write(byte[] content, int offset) {
        BinaryAccessor.writePoint(content, offset, origin);
        offset += 8;
        BinaryAccessor.writeInt(content, offset, radius);
        offset += 4;
        ByteBuffer buffer = ByteBuffer.wrap(content, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(startAngle);
        buffer.putFloat(extentAngle);
        offset += 8;
        return offset;
    }

    @Override
    public void processRecord(EmfStateManager state, Metafile metafile, int position)
            throws EmfException2 {
        // The arc's frame is the square of side 2 × radius centered on origin, so origin (100, 50)
        // with radius 10 gives the frame (90, 40, 20, 20); OPEN leaves the ends unjoined, and the
        // shape is only stroked.
        Arc2D.Float arc = new Arc2D.Float(
                origin.x - radius, origin.y - radius,
                radius * 2, radius * 2, startAngle, extentAngle, Arc2D.OPEN);
        state.drawShape(arc);
    }
}
