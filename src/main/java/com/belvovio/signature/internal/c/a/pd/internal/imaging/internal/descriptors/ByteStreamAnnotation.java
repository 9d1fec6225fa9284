/*
 * Holds an optional byte array under a key and writes it as its type tag, a four-byte length and
 * the bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public final class ByteStreamAnnotation extends OSTypeStructure {
    public static final int TYPE_TAG = 1952740449;
    private byte[] data;

    public ByteStreamAnnotation(ClassId header) {
        super(header);
    }

    @Override
    public int getTypeTag() {
        return TYPE_TAG;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    @Override
    public int getLength() {
        // Null data counts as zero bytes, so null and an empty array give the same length: the key
        // length plus 4.
        int dataLength = 0;
        int length = getKeyLength() + 4;
        if (getData() != null) {
            dataLength = getData().length;
        }
        return length + dataLength;
    }

    @Override
    protected void saveData(Stream stream) {
        stream.write(ByteConverter.getInt32Bytes(TYPE_TAG));
        if (getData() != null) {
            stream.write(ByteConverter.getInt32Bytes(getData().length));
            stream.write(getData());
            return;
        }
        // Null data is written as a four-byte zero length with no payload, which is the same bytes
        // an empty array produces.
        stream.write(new byte[4]);
    }
}
