/*
 * Abstract base for records whose body is one 4-byte color: read decodes it with
 * ByteUtils.readColor into the color field, writeTo encodes it back at the same width, and
 * subclasses choose what rendering does with that color.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;
import java.awt.Color;
import java.io.IOException;

abstract class ColorRecord extends Record {
    Color color;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.color = ByteUtils.readColor(buffer, offset);
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeColor(buffer, offset, color);
        // Advance past the four color bytes so the caller gets the next free position, e.g. 16
        // becomes 20.
        offset += 4;
        return offset;
    }
}
