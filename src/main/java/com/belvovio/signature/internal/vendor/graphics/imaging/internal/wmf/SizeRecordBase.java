/*
 * Base for records holding a width and height as two 16-bit values, height first in the bytes.
 * Read builds a Dimension that takes width from the short at pos+2 and height from the short at
 * pos, and write uses a reversed-order helper to keep that layout.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;

import java.awt.Dimension;
import java.io.IOException;

public abstract class SizeRecordBase extends Record {
    /**
     * Null until read or a subclass constructor sets it.
     */
    protected Dimension size;

    @Override
    public void read(byte[] bytes, int pos, int limit) throws EmfException2, IOException {
        // For example, bytes holding 50 and then 80 give width 80 and height 50.
        size = new Dimension(BinaryAccessor.readShort(bytes, pos + 2), BinaryAccessor.readShort(bytes, pos));
    }

    @Override
    public int getDataSize() {
        return 4;
    }

    @Override
    public int write(byte[] buffer, int position) {
        BinaryAccessor.writeDimensionShortReversed(buffer, position, size);
        // Returns the position plus the fixed four bytes, matching getDataSize.
        return position + 4;
    }
}
