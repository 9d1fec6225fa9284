/*
 * Base for records carrying four signed 16-bit fields. The byte order is the reverse of the field
 * order: read and write both go bottom, right, top, left, two bytes each, so a round trip keeps
 * every field in place. The data size is fixed at 8 bytes, and write returns the offset just past
 * them.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;

import java.io.IOException;

abstract class QuadShortRecordBase extends Record {
    protected QuadShortRecordBase() {
    }

    /**
     * Takes its arguments in left, top, right, bottom order, which differs from the order in the
     * bytes.
     */
    protected QuadShortRecordBase(short left, short top, short right, short bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Package-visible so subclasses pass the fields to the canvas; all four are 0 until a
     * constructor or read sets them.
     */
    short left;
    short top;
    short right;
    short bottom;

    @Override
    public void read(byte[] buffer, int position, int limit) throws EmfException2, IOException {
        // The first short in the buffer is bottom, not left; limit is not checked against the 8
        // bytes read.
        bottom = BinaryAccessor.readShort(buffer, position);
        position += 2;
        right = BinaryAccessor.readShort(buffer, position);
        position += 2;
        top = BinaryAccessor.readShort(buffer, position);
        position += 2;
        left = BinaryAccessor.readShort(buffer, position);
        position += 2;
    }

    @Override
    public int getDataSize() {
        return 8;
    }

    @Override
    public int write(byte[] buffer, int position) {
        int pos = position;
        // This must mirror the order used by read, or fields would swap places on a round trip.
        BinaryAccessor.writeShort(buffer, pos, bottom);
        pos += 2;
        BinaryAccessor.writeShort(buffer, pos, right);
        pos += 2;
        BinaryAccessor.writeShort(buffer, pos, top);
        pos += 2;
        BinaryAccessor.writeShort(buffer, pos, left);
        pos += 2;
        // For example, position 20 writes bytes 20 through 27 and returns 28.
        return pos;
    }
}
