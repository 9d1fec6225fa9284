/*
 * Holds a tag value that is an array of signed rationals, eight bytes per element, and moves it
 * between the tag and the stream classes. getValue and setValue store and return the array
 * reference itself, computeLength writes the elements to the given writer and returns their byte
 * count, and readValues follows a stored offset to load them. One element already exceeds the
 * four-byte entry field, so the inline path throws and at least one element is always written.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff.IntRational;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.io.TiffStreamReader;
import com.belvovio.signature.internal.tiff.io.TiffStreamWriter;

public final class SRationalArrayTag extends ArrayTagValue {
    private IntRational[] values;

    public SRationalArrayTag(int tagId) {
        super(tagId);
    }

    @Override
    public final SystemArray getValueArray() {
        return SystemArray.wrap(this.values);
    }

    @Override
    public final long getElementSize() {
        return 8L;
    }

    @Override
    public final int getTagType() {
        return 10;
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    public final void setValue(Object value) {
        if ((value != null) && (!TypeUtils.isInstanceOf(value, IntRational[].class))) {
            throw new ArgumentException2("Only TiffSRational array is supported.");
        }
        // A null argument passes the type check and clears the array.
        this.values = TypeUtils.castTo(value, IntRational[].class);
    }

    @Override
    public final long computeLength(TiffStreamWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        IntRational[] values = this.values;
        // An empty tag is still written with one default rational.
        if ((this.values == null) || (this.values.length == 0)) {
            values = new IntRational[]{new IntRational()};
        }
        dataStream.writeSRationalArray(values);
        // The substituted element is counted too, so a null or empty array yields 8 rather than 0,
        // and three values yield 24.
        return 8L * values.length;
    }

    @Override
    protected final void readValues(TiffStreamReader dataStream, long offset, long count) {
        // The entry field always holds an offset here, because even one element is too large to
        // sit in it.
        long valueOffset = dataStream.readULong(offset);
        // Example: a count of 3 at offset 100 needs bytes 100 to 123, so the stream must be at
        // least 124 long; otherwise values keep their previous contents.
        if (valueOffset + count * 8L <= dataStream.getLength()) {
            this.values = dataStream.readSRationalArray(valueOffset, count);
        }
    }

    @Override
    protected final TiffTag createEmpty() {
        return new SRationalArrayTag(getTagId());
    }

    @Override
    protected final void copyTo(TiffTag tag) {
        ((SRationalArrayTag) tag).values = copyValues(this.values);
        super.copyTo(tag);
    }

    @Override
    protected final void writeInline(TiffStreamWriter writer) {
        // Always throws, since every element is eight bytes and cannot be written inline.
        throw new NotSupportedException2("The tag value cannot fit 4 bytes.");
    }

    // Copies the array; the elements themselves are shared.
    private static IntRational[] copyValues(IntRational[] source) {
        IntRational[] output = null;
        if (source != null) {
            output = new IntRational[source.length];
            for (int index = 0; index < source.length; index++) {
                output[index] = source[index];
            }
        }
        return output;
    }
}
