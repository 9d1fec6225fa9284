/*
 * Reads and writes a 12-byte record of type 0x0F: an 8-byte point followed by a 4-byte color. The
 * class declares no processRecord, so replaying it relies on whatever AbstractRecord provides.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

public final class ColorPointRecord extends AbstractRecord {
    Point origin;
    Color color;

    @Override
    public void read(byte[] content, int offset, int length)
            throws EmfException2, IOException {
        origin = BinaryAccessor.readPoint(content, offset);
        offset += 8;
        color = BinaryAccessor.readColor(content, offset);
    }

    @Override
    public int getType() {
        return 0x0F;
    }

    @Override
    public int getDataSize() {
        return 8 + 4;
    }

    /**
     * Writes in the same order read consumes, point then color, and returns the offset just past
     * the 12 bytes so the caller can place the next record.
     */
    @Override
    public int write(byte[] content, int offset) {
        BinaryAccessor.writePoint(content, offset, origin);
        offset += 8;
        BinaryAccessor.writeColor(content, offset, color);
        offset += 4;
        return offset;
    }
}
