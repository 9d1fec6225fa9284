/*
 * Holds an entry's value as IntRational elements of 8 bytes each, which never fit the 4-byte
 * inline field. writeData always writes the elements to the data area and substitutes one default
 * IntRational when the array is null or empty. readValue always reads an offset from the entry and
 * then the elements stored there, and writeInlineData throws. createInstance and copyTo produce a
 * copy with the same tag whose array shares element objects with this one.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.IntRational;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.NotSupportedException2;

public final class SignedRationalArrayValue extends ArrayValue {
    private IntRational[] srationals;

    public SignedRationalArrayValue(int tag) {
        super(tag);
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.srationals);
    }

    @Override
    public long getElementSize() {
        return 8;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public Object getValue() {
        return this.srationals;
    }

    @Override
    public void setValue(Object value) {
        // A null value is accepted and clears the array; any other non-IntRational[] value throws.
        if ((value != null) && (!TypeUtils.isInstance(value, IntRational[].class))) {
            throw new ArgumentException2("Only TiffSRational array is supported.");
        }
        this.srationals = TypeUtils.cast(value, IntRational[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        IntRational[] data = this.srationals;
        // A null or empty array becomes one default element, so something is always written, e.g.
        // an empty array returns 8.
        if ((this.srationals == null) || (this.srationals.length == 0)) {
            data = new IntRational[]{new IntRational()};
        }
        dataStream.writeSRationals(data);

        // Returns element count times 8, e.g. 2 signed rationals give 16 bytes.
        return TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Integer.valueOf(data.length), 9)), 10) * 8L), 10);
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        // jump to the value offset stored in the entry
        dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
        // The entry field is always an offset here, masked above to unsigned, and length elements
        // are read starting at it.
        this.srationals = dataStream.readSRationals(length);
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new SignedRationalArrayValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 target) {
        ((SignedRationalArrayValue) target).srationals = cloneArray(this.srationals);
        // The target must be a SignedRationalArrayValue; it gets a new array with the same element
        // references, and then the base class copies its state.
        super.copyTo(target);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // An element size of 8 can never fit the 4-byte field, so this path always throws.
        throw new NotSupportedException2("The tag value cannot fit 4 bytes.");
    }

    /**
     * Returns null for null input; otherwise a new array of the same length whose slots reference
     * the source's IntRational objects.
     */
    private static IntRational[] cloneArray(IntRational[] array) {
        IntRational[] clonedArray = null;
        if (array != null) {
            clonedArray = new IntRational[array.length];
            for (long index = 0L; TypeUtils.toLong(Long.valueOf(index), 10) < array.length; index += 1L) clonedArray[(int) index] = array[(int) index];
        }
        return clonedArray;
    }
}
