/*
 * Base for records whose payload is one signed 16-bit value. Read and write use BinaryAccessor at
 * the given offset, and the data size is fixed at 2 bytes. Subclasses use value in render.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;

import java.io.IOException;

abstract class ShortRecordBase extends Record {
    /**
     * Zero until read or a subclass constructor sets it.
     */
    short value;

    @Override
    public void read(byte[] bytes, int pos, int limit) throws EmfException2, IOException {
        // limit is not consulted; two bytes are assumed.
        value = BinaryAccessor.readShort(bytes, pos);
    }

    @Override
    public int getDataSize() {
        return 2;
    }

    @Override
    public int write(byte[] buffer, int position) {
        BinaryAccessor.writeShort(buffer, position, value);
        position += 2;
        // The offset past the two bytes, for example 6 gives 8.
        return position;
    }
}
