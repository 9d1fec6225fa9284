/*
 * Holds a tag value as unsigned 32-bit integers kept in a Java long array, under type code 4, at 4
 * bytes per element. A single value sits in the entry field. Two or more values are written to the
 * data stream by computeLength and read back from a stored offset. getValues and setValues hand
 * out and take the array itself.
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

public final class UnsignedLongArrayTagValue extends ArrayTagValue {
    private long[] values;

    public UnsignedLongArrayTagValue(int tagId) {
        super(tagId);
    }

    /**
     * Returns the stored array itself, so changes to it alter this tag.
     */
    public long[] getValues() {
        return values;
    }

    public void setValues(long[] value) {
        values = value;
    }

    @Override
    public SystemArray getValueArray() {
        return SystemArray.wrap(values);
    }

    @Override
    public long getElementSize() {
        return 4;
    }

    @Override
    public int getTagType() {
        return 4;
    }

    @Override
    public Object getValue() {
        return values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeUtils.isInstance(value, long[].class)) {
            throw new ArgumentException2("Only uint array is supported.");
        }

        values = TypeUtils.cast(value, long[].class);
    }

    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long num = 0;
        // A null array counts as zero values, as in the base class.
        long length = values == null ? 0 : values.length;
        // One 4-byte value fits in the entry, so only 2 or more values are written; 3 values write
        // 12 bytes and return 12.
        if (length > 1) {
            dataStream.writeULongArray(values);
            num += length * 4;
        }

        return num;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        // Count 1 reads the value from the entry itself. Other counts read an offset and load only
        // when offset plus count times 4 fits within the reader's length; otherwise values is left
        // as it was.
        if (count == 1) {
            values = reader.readULongArray(position, 1);
        } else {
            long num = reader.readULong(position);

            if (num + count * 4 <= reader.getLength()) {
                values = reader.readULongArray(num, count);
            }
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new UnsignedLongArrayTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((UnsignedLongArrayTagValue) target).values = ArrayCopies.copyLongs(values);
        super.copyTo(target);
    }

    @Override
    protected void writeInline(DataWriter writer) {
        writer.writeULongArray(values);
        // Padding is 4 minus 4 per element, so the single inline value needs none.
        writer.write(new byte[4 - values.length * 4]);
    }

}
