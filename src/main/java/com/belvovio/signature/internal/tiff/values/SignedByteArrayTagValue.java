/*
 * Holds a tag value as a byte array treated as signed bytes, under type code 6, at 1 byte each. Up
 * to 4 values are stored in the entry and zero-padded. Longer arrays go to the data stream through
 * writeSByteArray in computeLength and are read back through a stored offset.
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

public final class SignedByteArrayTagValue extends ArrayTagValue {
    private byte[] values;

    public SignedByteArrayTagValue(int tagId) {
        super(tagId);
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
        return 6;
    }

    @Override
    public Object getValue() {
        return values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeUtils.isInstance(value, byte[].class)) {
            throw new ArgumentException2("Only signed byte array is supported.");
        }

        values = TypeUtils.cast(value, byte[].class);
    }

    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long num = 0;
        // A null array counts as zero values, as in the base class.
        long length = values == null ? 0 : values.length;

        // Only arrays longer than 4 leave the entry: 6 bytes are written and 6 is returned, while
        // 4 bytes return 0.
        if (length > 4) {
            dataStream.writeSByteArray(values);
            num = length;
        }

        return num;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        // Counts up to 4 are read directly from the entry position. Larger counts read an offset
        // and load only when offset plus count fits within the reader's length.
        if (count <= 4) {
            values = reader.readSByteArray(position, count);
        } else {
            long num = reader.readULong(position);

            if (num + count <= reader.getLength()) {
                values = reader.readSByteArray(num, count);
            }
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new SignedByteArrayTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((SignedByteArrayTagValue)target).values = ArrayCopies.copyBytesAlt(values);
        super.copyTo(target);
    }

    @Override
    protected void writeInline(DataWriter writer) {
        writer.writeSByteArray(values);
        // Pads the inline data to 4 bytes, so 1 value gets 3 zero bytes.
        writer.write(new byte[4 - values.length]);
    }

}
