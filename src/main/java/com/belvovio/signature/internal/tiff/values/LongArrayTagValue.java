/*
 * Holds a tag value as a long array under type code 13, written and read with the unsigned 32-bit
 * helpers at 4 bytes per element. One element fits in the entry. Two or more elements go to the
 * data stream through computeLength and are read back through a stored offset. setValue accepts
 * only a long array or null.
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

public final class LongArrayTagValue extends ArrayTagValue {
    private long[] values;

    public LongArrayTagValue(int tagId) {
        super(tagId);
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
        return 13;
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

        this.values = TypeUtils.cast(value, long[].class);

    }

    @Override
    public long computeLength(DataWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long size = 0;
        // A null array counts as zero values, as in the base class.
        long num = values == null ? 0 : values.length;
        // Only two or more elements overflow the 4-byte field; 5 values write 20 bytes and return
        // 20.
        if (num > 1) {
            dataStream.writeULongArray(values);
            size += num * 4;
        }

        return size;
    }

    @Override
    protected void readValues(DataReader reader, long position, long count) {
        if (count == 1) {
            values = reader.readULongArray(position, 1);
        } else {
            // The offset is masked to its low 32 bits before offset plus count times 4 is checked
            // against the reader's length. If the check fails, values keeps its old content.
            long num = reader.readULong(position) & 0xffffffffL;
            if (num + count * 4 <= reader.getLength()) {
                values = reader.readULongArray(num, count);
            }
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new LongArrayTagValue(getTagId());
    }

    @Override
    protected void copyTo(TiffTag target) {
        ((LongArrayTagValue) target).values = ArrayCopies.copyLongs(values);
        super.copyTo(target);
    }

    @Override
    protected void writeInline(DataWriter writer) {
        writer.writeULongArray(values);
        // A single element fills the field, so the padding array is empty.
        writer.write(new byte[4 - values.length * 4]);
    }

}
