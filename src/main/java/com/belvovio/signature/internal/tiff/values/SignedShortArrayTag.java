/*
 * Stores a tag value as an array of signed 16-bit shorts, two bytes each. Up to two elements fit
 * in the four-byte entry field, so readValues reads them there and writeInline writes and pads
 * them. Longer arrays go through computeLength to the data area and are read back through a stored
 * offset. The array reference is shared by getValue and setValue, and copyTo gives clones a
 * separate array.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.io.TiffStreamReader;
import com.belvovio.signature.internal.tiff.io.TiffStreamWriter;

public final class SignedShortArrayTag extends ArrayTagValue {
    private short[] values;

    public SignedShortArrayTag(int tagId) {
        super(tagId);
    }

    @Override
    public final SystemArray getValueArray() {
        return SystemArray.wrap(this.values);
    }

    @Override
    public final long getElementSize() {
        return 2L;
    }

    @Override
    public final int getTagType() {
        return 8;
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    public final void setValue(Object value) {
        if ((value != null) && (!TypeUtils.isInstanceOf(value, short[].class))) {
            throw new ArgumentException2("Only signed short array is supported.");
        }
        // A null argument is accepted and clears the values.
        this.values = TypeUtils.castTo(value, short[].class);
    }

    @Override
    public final long computeLength(TiffStreamWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0L;
        long length = (this.values == null) ? 0L : this.values.length;
        // Up to two values fit into the entry itself and are not written here.
        if (length > 2L) {
            dataStream.writeSShortArray(this.values);
            // Example: five shorts write 10 bytes and return 10, while two or fewer return 0.
            result = length * 2L;
        }
        return result;
    }

    @Override
    protected final void readValues(TiffStreamReader dataStream, long offset, long count) {
        // Counts from 0 to 2 are read from the entry field at offset, and from 3 upward offset
        // holds a four-byte pointer to the data.
        if (count <= 2L) {
            this.values = dataStream.readSShortArray(offset, count);
        } else {
            long valueOffset = dataStream.readULong(offset);
            // Example: three shorts at pointer 40 need a stream length of at least 46, and a
            // shorter stream leaves values unchanged.
            if (valueOffset + count * 2L <= dataStream.getLength()) {
                this.values = dataStream.readSShortArray(valueOffset, count);
            }
        }
    }

    @Override
    protected final TiffTag createEmpty() {
        return new SignedShortArrayTag(getTagId());
    }

    @Override
    protected final void copyTo(TiffTag tag) {
        ((SignedShortArrayTag) tag).values = ArrayCopies.copyShorts(this.values);
        super.copyTo(tag);
    }

    @Override
    protected final void writeInline(TiffStreamWriter stream) {
        // One short is followed by 4 - 2 = 2 zero bytes, and two shorts get none.
        stream.writeSShortArray(this.values);
        // Pad the inline value to the 4-byte entry field.
        stream.write(new byte[(int) (4L - 2L * SystemArray.wrap(this.values).getLongLength())]);
    }
}
