/*
 * Holds a raw byte array as a keyed resource, written as a type tag, a four-byte length and the
 * bytes themselves.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class ByteArrayItem extends KeyedResource {
    private byte[] value;

    public ByteArrayItem(ClassIdentifier classId) {
        super(classId);
    }

    public byte[] getValue() {
        return this.value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        // Four bytes for the length field are counted even when the value is null, and the array
        // length adds on top; a 10-byte array gives the base size plus 14.
        int dataLength = getTotalSize() + 4;
        if (this.getValue() != null) {
            dataLength += this.getValue().length;
        }

        return dataLength;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1952740449));

        if (this.getValue() != null) {
            stream.write(ByteConverter.intToBytes(this.getValue().length));
            stream.write(this.getValue());
        } else {
            // A null value writes four zero bytes, which is a length of zero with no payload after
            // it.
            stream.write(new byte[4]);
        }
    }
}
