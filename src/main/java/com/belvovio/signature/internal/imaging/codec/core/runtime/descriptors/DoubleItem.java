/*
 * Wraps a single double as a keyed resource, written as a fixed type tag followed by the eight
 * bytes from ByteConverter.doubleToBytes.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class DoubleItem extends KeyedResource {
    private double value;

    public DoubleItem(ClassIdentifier classId) {
        this(classId, 0.0);
    }

    public DoubleItem(ClassIdentifier classId, double value) {
        super(classId);
        this.value = value;
    }

    /**
     * Goes through the one-argument constructor, which starts at 0.0, then sets the value,
     * matching the two-argument constructor.
     */
    public static DoubleItem create(ClassIdentifier classId, double value) {
        DoubleItem item = new DoubleItem(classId);
        item.value = value;
        return item;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        // Eight bytes past the base size, for the double that writeContent writes after the tag.
        return getTotalSize() + 8;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1685026146));
        stream.write(ByteConverter.doubleToBytes(value));
    }
}
