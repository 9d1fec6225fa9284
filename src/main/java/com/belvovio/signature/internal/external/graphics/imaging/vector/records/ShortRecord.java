/*
 * Base for records whose body is a single 16-bit value, read and written at the given offset. The
 * body is 2 bytes.
 */
package com.belvovio.signature.internal.external.graphics.imaging.vector.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.io.IOException;

public abstract class ShortRecord extends Record {
    protected ShortRecord(int value) {
        // The int is narrowed to short, so for example 65535 is stored as -1.
        this.value = (short) value;
    }

    protected ShortRecord() {}

    @Override
    public void read(byte[] data, int offset, int size) throws RenderException, IOException {
        value = ByteUtils.readShort(data, offset);
    }

    @Override
    public int getType() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public int getBodySize() {
        return 2;
    }

    @Override
    public int writeTo(byte[] data, int offset) {
        ByteUtils.writeShort(data, offset, value);
        return offset + 2;
    }

    public short getValue() {
        return value;
    }

    protected short value;
}
