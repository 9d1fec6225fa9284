/*
 * Holds an entry's value as signed 16-bit shorts, two bytes each, so up to two fit inline in the
 * 4-byte field and three or more are stored at an offset. setShorts and setValue replace the
 * array. writeData and writeInlineData cover the two storage cases, and readValue picks the case
 * from the element count.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;

public final class SignedShortArrayValue extends ArrayValue {
    private short[] shorts;

    public SignedShortArrayValue(int tag) {
        super(tag);
    }

    /**
     * Stores the array as given, without the type check that setValue performs.
     */
    public void setShorts(short[] value) {
        this.shorts = value;
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.shorts);
    }

    @Override
    public long getElementSize() {
        return 2;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public Object getValue() {
        return this.shorts;
    }

    @Override
    public void setValue(Object value) {
        // A null value is accepted and clears the array; any other non-short[] value throws.
        if ((value != null) && (!TypeUtils.isInstance(value, short[].class))) {
            throw new ArgumentException2("Only signed short array is supported.");
        }
        this.shorts = TypeUtils.cast(value, short[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0;
        // Two or fewer shorts are left to the inline path; returns 2 bytes per short, e.g. 5
        // shorts give 10.
        if ((this.shorts != null) && ((this.shorts.length) > 2)) {
            dataStream.writeShorts(this.shorts);
            result = TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Integer.valueOf(this.shorts.length), 9)), 10) * 2L), 10);
        }
        return result;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        // Up to two shorts are read from the current position; more are read at the offset stored
        // in the entry.
        if (TypeUtils.toLong(Long.valueOf(length), 10) <= 2) {
            this.shorts = dataStream.readShorts(length);
        } else {
            // jump to the value offset stored in the entry
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            this.shorts = dataStream.readShorts(length);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new SignedShortArrayValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 target) {
        ((SignedShortArrayValue) target).shorts = ArrayCopies.copyShorts(this.shorts);
        // The target must be a SignedShortArrayValue; its array is set from ArrayCopies.copyShorts
        // before the base class copies its own state.
        super.copyTo(target);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // Expects a non-null array of at most two shorts, padded with 4 - 2n zero bytes, e.g. one
        // short plus 2 zero bytes.
        dataStream.writeShorts(this.shorts);
        dataStream.writeBytes(new byte[4 - this.shorts.length * 2]);
    }
}
