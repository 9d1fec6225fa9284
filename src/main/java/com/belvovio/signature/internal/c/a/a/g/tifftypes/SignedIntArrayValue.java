/*
 * Holds an entry's value as signed 32-bit integers. Each element takes the whole 4-byte field, so
 * only a single value is stored inline. Two or more values go to the data area, where writeData
 * writes them and readValue reads them back through the entry's offset.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;

public final class SignedIntArrayValue extends ArrayValue {
    private int[] ints;

    public SignedIntArrayValue(int tag) {
        super(tag);
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.ints);
    }

    @Override
    public long getElementSize() {
        return 4;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public Object getValue() {
        return this.ints;
    }

    @Override
    public void setValue(Object value) {
        // A null value is accepted and clears the array; any value that is not an int[] throws.
        if ((value != null) && (!TypeUtils.isInstance(value, int[].class))) {
            throw new ArgumentException2("Only signed integer array is supported.");
        }
        this.ints = TypeUtils.cast(value, int[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0;
        // Only two or more ints are written here, since one fits in the entry; returns 4 bytes per
        // int, e.g. 3 ints give 12.
        if ((this.ints != null) && ((this.ints.length) > 1)) {
            dataStream.writeInts(this.ints);
            result = TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Integer.valueOf(this.ints.length), 9)), 10) * 4L), 10);
        }
        return result;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        // Exactly one element is read in place; any other count, including 0, goes through the
        // offset path.
        if (TypeUtils.toLong(Long.valueOf(length), 10) == 1) {
            this.ints = dataStream.readIntArray(1);
        } else {
            // jump to the value offset stored in the entry
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            this.ints = dataStream.readInts(length);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new SignedIntArrayValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 target) {
        ((SignedIntArrayValue) target).ints = ArrayCopies.duplicateInts(this.ints);
        // The target must be a SignedIntArrayValue; its array is set from
        // ArrayCopies.duplicateInts before the base class copies its own state.
        super.copyTo(target);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // Expects one int, which fills the field exactly, so the padding array of size 4 - 4*1 is
        // empty.
        dataStream.writeInts(this.ints);
        dataStream.writeBytes(new byte[4 - this.ints.length * 4]);
    }
}
