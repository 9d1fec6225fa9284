/*
 * Holds a TIFF rational (type 5) tag value as an array of LongRational, 8 bytes each. One rational
 * already exceeds the 4-byte IFD field, so the value is kept out of line. readData always follows
 * the offset in the entry, and writeData always emits an array. writeBody, the inline path,
 * throws.
 */
package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public final class RationalValue extends ArrayValue {
    /**
     * The rational values.
     */
    private LongRational[] data;

    public RationalValue(int tag) {
        super(tag & 0xffff);
    }

    public final LongRational[] getData() {
        return this.data;
    }

    /**
     * Stores the given array itself, not a copy.
     */
    public final void setData(LongRational[] rationals) {
        this.data = rationals;
    }

    @Override
    public SystemArray getArray() {
        return SystemArray.wrap((Object) this.data);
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
        return this.data;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeHelper.isInstance(value, LongRational[].class)) {
            throw new ArgumentException("Only TiffRational array is supported.");
        }

        this.data = TypeHelper.cast(value, LongRational[].class);
    }

    @Override
    public long writeData(ByteBufferWriter writer) {
        if (writer == null) {
            throw new ArgumentNullException("dataStream");
        }

        LongRational[] rationals = this.data;
        // A null or empty array is replaced by one default LongRational, so at least 8 bytes are
        // always written.
        if (rationals == null || rationals.length == 0) {
            rationals = new LongRational[] { new LongRational() };
        }

        writer.write(rationals);
        // Returns 8 bytes per element written, e.g. 3 rationals give 24.
        return SystemArray.wrap((Object) rationals).getLongLength() * 8;
    }

    @Override
    protected void readData(ByteBufferReader reader, long offset, long count) {
        // The entry holds an unsigned 32-bit offset; if offset + count * 8 passes the end of the
        // reader, data keeps its previous value.
        long valueOffset = reader.readLong(offset) & 0xffffffffL;
        if (valueOffset + count * 8 <= reader.getLength()) {
            this.data = reader.readLongPoints(valueOffset, count);
        }
    }

    @Override
    protected void writeBody(ByteBufferWriter writer) {
        // ArrayValue.writeValue reaches this only when the byte size is 0 and the array is
        // non-null, which for 8-byte elements means an empty array.
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    @Override
    protected TiffDataType2 cloneValue() {
        return new RationalValue(getTagId());
    }

    @Override
    protected void copyValueTo(TiffDataType2 tiffDataType) {
        ((RationalValue) tiffDataType).data = copyArray(this.data);
        super.copyValueTo(tiffDataType);
    }

    /**
     * Returns a new array holding the same LongRational references, or null for null input; the
     * rationals themselves are not duplicated.
     */
    private static LongRational[] copyArray(LongRational[] rationals) {
        LongRational[] newvalue = null;

        if (rationals != null) {
            newvalue = new LongRational[rationals.length];
            for (long i = 0; (i & 0xffffffffL) < rationals.length; i++) {
                newvalue[(int) i] = rationals[(int) i];
            }
        }

        return newvalue;
    }
}
