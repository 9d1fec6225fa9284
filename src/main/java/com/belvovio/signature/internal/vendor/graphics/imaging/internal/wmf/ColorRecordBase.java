/*
 * Base for records whose payload is a single color. Read decodes it through BinaryAccessor, write
 * encodes it back, and both assume a fixed four-byte data size. Subclasses apply the stored color
 * in their own render.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;

import java.awt.Color;
import java.io.IOException;

public abstract class ColorRecordBase extends Record {
    /**
     * Package-visible so subclasses in this package use it directly in render; null until a
     * constructor or read sets it.
     */
    Color color;

    protected ColorRecordBase() {
    }

    public ColorRecordBase(Color color) {
        this.color = color;
    }

    @Override
    public void read(byte[] bytes, int pos, int limit) throws EmfException2, IOException {
        // Only the start offset is used; limit is not consulted and four bytes are assumed.
        color = BinaryAccessor.readColor(bytes, pos);
    }

    @Override
    public int getDataSize() {
        return 4;
    }

    @Override
    public int write(byte[] buffer, int position) {
        BinaryAccessor.writeColor(buffer, position, color);
        // Returns the offset just past the color, for example position 10 gives 14, matching
        // getDataSize.
        return position + 4;
    }
}
