/*
 * Carries an integer type tag chosen at construction and a raw byte payload, writing the tag
 * followed by the bytes unchanged.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class StubResourceItem extends KeyedResource {
    /**
     * Written as the item's four-byte type tag, in place of the fixed constant used by the other
     * descriptor items.
     */
    private final int identifier;
    private byte[] value;

    public StubResourceItem(ClassIdentifier id, int identifier) {
        super(id);
        this.identifier = identifier;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        // Only the payload length is added to the base size; a null payload adds nothing.
        int dataLength = getTotalSize();
        if (value != null) {
            dataLength += value.length;
        }
        return dataLength;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(identifier));

        stream.write(value);
    }
}
