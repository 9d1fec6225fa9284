/*
 * Stores a type code and an array of doubles as a keyed resource, written as a type tag, the type
 * code, a count and eight bytes per value.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.core.runtime.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class DoubleArrayItem extends KeyedResource {
    private int typeCode;
    private double[] values;

    public DoubleArrayItem(ClassIdentifier id, int typeCode, double[] values) {
        super(id);

        // The constructor rejects a null array, and no setter exists, so values is never null and
        // getDataLength can read its length directly.
        if (values == null) {
            throw new ArgumentNullException("value");
        }

        this.typeCode = typeCode;
        this.values = values;
    }

    public final int getTypeCode() {
        return typeCode;
    }

    public final int getLength() {
        int length = 0;
        if (this.getValues() != null) {
            length = this.getValues().length;
        }

        return length;
    }

    public final double[] getValues() {
        return this.values;
    }

    @Override
    public int getDataLength() {
        // Adds four for the type code, four for the count and eight per double to the base size;
        // three values give the base size plus 32.
        return getTotalSize() + 4 + 4 + 8 * values.length;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1433290348));
        stream.write(ByteConverter.intToBytes(getTypeCode()));
        stream.write(ByteConverter.intToBytes(this.getLength()));

        if (values != null) {
            for (double value : values) {
                stream.write(ByteConverter.doubleToBytes(value));
            }
        }
    }
}
