/*
 * Holds an entry's value as an array of LongRational elements, each counted as 8 bytes, so the
 * value never fits the 4-byte inline field and is always stored out-of-line. writeData emits the
 * elements to the data area, readValue follows the offset in the entry to read them back, and
 * writeInlineData refuses outright. A null or empty array is written as a single default
 * LongRational, so the data area always receives at least 8 bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.LongRational;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.NotSupportedException2;

public final class RationalArrayValue extends ArrayValue {
    private LongRational[] rationals;

    public RationalArrayValue(int tag) {
        super(tag);
    }

    public LongRational[] getRationals() {
        return rationals;
    }

    public void setRationals(LongRational[] value) {
        rationals = value;
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.rationals);
    }

    @Override
    public long getElementSize() {
        return 8;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public Object getValue() {
        return this.rationals;
    }

    @Override
    public void setValue(Object value) {
        // A null value is accepted and clears the array; any other non-LongRational[] value throws
        // before the field changes.
        if ((value != null) && (!TypeUtils.isInstance(value, LongRational[].class))) {
            throw new ArgumentException2("Only TiffRational array is supported.");
        }
        this.rationals = TypeUtils.cast(value, LongRational[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        LongRational[] data = this.rationals;
        // A null or empty array is replaced by one default element so the written size is never
        // zero, e.g. null writes one element and returns 8.
        if ((this.rationals == null) || (this.rationals.length == 0)) {
            data = new LongRational[]{new LongRational()};
        }
        dataStream.writeRationals(data);

        // Returns the bytes written, element count times 8, e.g. 3 rationals give 24.
        return TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Integer.valueOf(data.length), 9)), 10) * 8L), 10);
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        // jump to the value offset stored in the entry
        dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
        // There is no inline branch: the entry field is always treated as an offset, masked above
        // to unsigned, and length elements are read from there.
        this.rationals = dataStream.readRationals(length);
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new RationalArrayValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 target) {
        ((RationalArrayValue) target).rationals = cloneArray(this.rationals);
        // The target must be a RationalArrayValue; it receives a new array holding the same
        // element references, and then the base class copies its own state.
        super.copyTo(target);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // An element size of 8 exceeds the 4-byte field, so inline writing always throws.
        throw new NotSupportedException2("The tag value cannot fit 4 bytes.");
    }

    /**
     * Returns null for null; otherwise a new array of equal length whose slots point to the same
     * LongRational objects as the source.
     */
    private static LongRational[] cloneArray(LongRational[] array) {
        LongRational[] clonedArray = null;
        if (array != null) {
            clonedArray = new LongRational[array.length];
            for (long index = 0L; TypeUtils.toLong(Long.valueOf(index), 10) < array.length; index += 1L) clonedArray[(int) index] = array[(int) index];
        }
        return clonedArray;
    }
}
