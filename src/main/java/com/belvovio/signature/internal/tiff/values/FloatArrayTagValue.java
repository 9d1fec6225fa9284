/*
 * Holds a tag value as a float array under type code 11, at 4 bytes per element. A single float
 * fits in the entry and is read and written in place. Two or more floats are written to the data
 * stream by computeLength and read back through a stored offset.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.io.DataReader;
import com.belvovio.signature.internal.tiff.io.DataWriter;
import com.belvovio.signature.internal.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public final class FloatArrayTagValue extends ArrayTagValue {
    private float[] values;

    public FloatArrayTagValue(int tagId) {
        super(tagId);
    }

    @Override
    public long getElementSize() {
        return 4;
    }

    @Override
    public SystemArray getValueArray() {
        return SystemArray.wrap(values);
    }

    @Override
    public int getTagType() {
        return 11;
    }

    @Override
    public Object getValue() {
        return values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeUtils.isInstance(value, float[].class)) {
            throw new ArgumentException2("Only float array is supported.");
        }

        values = TypeUtils.cast(value, float[].class);
    }

    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long num = 0;
        long length = (values != null) ? values.length : 0;

        // One float fills the 4-byte field, so only a length of 2 or more goes to the data stream;
        // 3 floats write 12 bytes and return 12.
        if (length > 1) {
            dataStream.writeFloatArray(values);
            num += length * 4;
        }

        return num;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        // Count 1 reads the float straight from the entry. Any other count treats the entry as an
        // offset and reads only when offset plus count times 4 fits within the reader's length.
        if (count == 1) {
            values = reader.readFloatArray(position, 1);
        } else {
            long num = reader.readULong(position);
            if (num + count * 4 <= reader.getLength()) {
                values = reader.readFloatArray(num, count);
            }
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new FloatArrayTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((FloatArrayTagValue) target).values = ArrayCopies.copyFloats(values);
        super.copyTo(target);
    }

    @Override
    protected void writeInline(DataWriter writer) {
        writer.writeFloatArray(values);
        // Padding is 4 minus 4 per float, so a single float gets no padding.
        writer.write(new byte[4 - values.length * 4]);
    }

}
