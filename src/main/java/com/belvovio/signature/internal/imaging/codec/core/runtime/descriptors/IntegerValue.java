/*
 * Wraps a single int as a keyed resource, written as a fixed type tag followed by the value as
 * four bytes.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class IntegerValue extends KeyedResource {
    private int value;

    public IntegerValue(ClassIdentifier classId) {
        this(classId, 0);
    }

    public IntegerValue(ClassIdentifier classId, int value) {
        super(classId);
        this.value = value;
    }

    /**
     * Starts from the one-argument constructor, which sets zero, then overwrites the value,
     * yielding the same item as the two-argument constructor.
     */
    public static IntegerValue create(ClassIdentifier classId, int value) {
        IntegerValue item = new IntegerValue(classId);
        item.value = value;
        return item;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        // Four bytes past the base size, for the int that follows the tag.
        return getTotalSize() + 4;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1819242087));
        stream.write(ByteConverter.intToBytes(value));
    }
}
