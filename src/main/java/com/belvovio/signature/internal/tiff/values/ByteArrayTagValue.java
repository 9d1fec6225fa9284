/*
 * Holds a tag value as a byte array, with element size 1 and type code 1. Up to 4 bytes live
 * inline in the entry and are zero-padded by writeInline. Longer arrays are written to the data
 * stream by computeLength, and readValues follows a stored offset to read them back. setValue
 * accepts only a byte array or null.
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

public final class ByteArrayTagValue extends ArrayTagValue {
    private byte[] values;

    public ByteArrayTagValue(int tagId) {
        super(tagId);
    }

    public void setValues(byte[] value) {
        values = value;
    }

    @Override
    public SystemArray getValueArray() {
        return SystemArray.wrap(values);
    }

    @Override
    public long getElementSize() {
        return 1;
    }

    @Override
    public int getTagType() {
        return 1;
    }

    @Override
    public Object getValue() {
        return values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeUtils.isInstance(value, byte[].class)) {
            throw new ArgumentException2("Only byte array is supported.");
        }

        values = TypeUtils.cast(value, byte[].class);
    }

    /**
     * Writes the out-of-line bytes and returns how many were written; 4 or fewer write nothing and
     * return 0, matching getDataSize being 0 for them.
     */
    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long num = 0;
        // A null array counts as zero values, as in the base class.
        long length = values == null ? 0 : values.length;

        if (length > 4) {
            // data section case
            dataStream.write(values);

            num = length;
        }

        return num;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        // Counts up to 4 sit in the entry at position. Larger counts read a 4-byte offset there
        // and load only when offset plus count is within the reader's length; otherwise values
        // stays unchanged.
        if (count <= 4) {
            values = reader.readBytes(position, count);
        } else {
            long num = reader.readULong(position);

            if (num + count <= reader.getLength()) {
                values = reader.readBytes(num, count);
            }
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new ByteArrayTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((ByteArrayTagValue) target).values = ArrayCopies.copyBytes(values);

        super.copyTo(target);
    }

    @Override
    protected void writeInline(DataWriter writer) {
        writer.write(values);
        // Pads to exactly 4 bytes, so 3 bytes get 1 zero. Reached only when the data size is 0 and
        // the array is not null.
        writer.write(new byte[4 - values.length]);
    }

}
