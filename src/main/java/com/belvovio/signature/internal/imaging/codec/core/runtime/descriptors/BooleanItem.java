/*
 * Wraps one boolean as a keyed resource that writes a fixed type tag followed by a single byte, 1
 * for true and 0 for false.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class BooleanItem extends KeyedResource {
    private boolean value;

    public BooleanItem(ClassIdentifier classId) {
        this(classId, false);
    }

    public BooleanItem(ClassIdentifier classId, boolean value) {
        super(classId);
        this.value = value;
    }

    /**
     * Builds through the one-argument constructor, which starts the value at false, then
     * overwrites it, giving the same result as the two-argument constructor.
     */
    public static BooleanItem create(ClassIdentifier classId, boolean value) {
        BooleanItem item = new BooleanItem(classId);
        item.value = value;
        return item;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        // The 1 covers the single value byte that writeContent emits after the tag.
        return getTotalSize() + 1;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1651470188));
        stream.writeByte(value ? (byte) 1 : 0);
    }
}
