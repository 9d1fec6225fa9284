/*
 * Stores a tag value as an array of signed 32-bit integers, four bytes each. A single element fits
 * in the entry field, so readValues reads it there and writeInline writes it there. Longer arrays
 * are written by computeLength to the data area and reached through a stored offset when read.
 * getValue and setValue share the array reference, while copyTo gives a clone its own array.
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

public final class SignedLongArrayTag extends ArrayTagValue {
    private int[] values;

    public SignedLongArrayTag(int tagId) {
        super(tagId);
    }

    @Override
    public final SystemArray getValueArray() {
        return SystemArray.wrap(this.values);
    }

    @Override
    public final long getElementSize() {
        return 4L;
    }

    @Override
    public final int getTagType() {
        return 9;
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    public final void setValue(Object value) {
        if ((value != null) && (!TypeUtils.isInstanceOf(value, int[].class))) {
            throw new ArgumentException2("Only signed integer array is supported.");
        }
        // A null argument passes the type check and clears the values.
        this.values = TypeUtils.castTo(value, int[].class);
    }

    @Override
    public final long computeLength(TiffStreamWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0L;
        long length = (this.values == null) ? 0L : this.values.length;
        // A single value fits into the entry itself and is not written here.
        if (length > 1L) {
            dataStream.writeSLongArray(this.values);
            // Example: five values write 20 bytes and return 20, while a null, empty or
            // single-value array returns 0 and writes nothing.
            result = 4L * length;
        }
        return result;
    }

    @Override
    protected final void readValues(TiffStreamReader dataStream, long offset, long count) {
        // With a count of 1 the value sits in the entry field itself, so the value is read at
        // offset rather than through a pointer.
        if (count == 1L) {
            this.values = dataStream.readSLongArray(offset, 1L);
        } else {
            long valueOffset = dataStream.readULong(offset);
            // If the data would run past the end of the stream, the previous values are left
            // untouched and no error is raised.
            if (valueOffset + count * 4L <= dataStream.getLength()) {
                this.values = dataStream.readSLongArray(valueOffset, count);
            }
        }
    }

    @Override
    protected final TiffTag createEmpty() {
        return new SignedLongArrayTag(getTagId());
    }

    @Override
    protected final void copyTo(TiffTag tag) {
        ((SignedLongArrayTag) tag).values = ArrayCopies.copyIntsAlt(this.values);
        super.copyTo(tag);
    }

    @Override
    protected final void writeInline(TiffStreamWriter stream) {
        // Writes the lone value into the entry field, and with one element the padding works out
        // to 4 - 4 = 0 bytes.
        stream.writeSLongArray(this.values);
        // Pad the inline value to the 4-byte entry field.
        stream.write(new byte[(int) (4L - 4L * SystemArray.wrap(this.values).getLongLength())]);
    }
}
