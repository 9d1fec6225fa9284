/*
 * Holds an entry's unsigned 16-bit values in an int array, since a Java short cannot hold values
 * above 32767, while still counting 2 bytes per element. Up to two values sit inline in the 4-byte
 * field and more go to the data area. writeData, writeInlineData and readValue split along that
 * line, and getValues and setValues give direct access to the array.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;

public final class UnsignedShortArrayValue extends ArrayValue {
    private int[] ushorts;

    public UnsignedShortArrayValue(int tag) {
        super(tag);
    }

    public int[] getValues() {
        return ushorts;
    }

    /**
     * Stores the array as given; unlike setValue, it makes no type check.
     */
    public void setValues(int[] values) {
        ushorts = values;
    }

    @Override
    public long getElementSize() {
        return 2;
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.ushorts);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public Object getValue() {
        return this.ushorts;
    }

    @Override
    public void setValue(Object value) {
        // A null value is accepted and clears the array; any other non-int[] value throws.
        if ((value != null) && (!TypeUtils.isInstance(value, int[].class))) {
            throw new ArgumentException2("Only ushort array is supported.");
        }
        this.ushorts = TypeUtils.cast(value, int[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0;
        // Two or fewer values are left to the inline path; returns 2 bytes per value, e.g. 4
        // values give 8.
        if ((this.ushorts != null) && ((this.ushorts.length) > 2)) {
            dataStream.writeUShorts(this.ushorts);
            result = TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Integer.valueOf(this.ushorts.length), 9)), 10) * 2L), 10);
        }
        return result;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        // Up to two values are read from the current position; more are read at the offset stored
        // in the entry.
        if (TypeUtils.toLong(Long.valueOf(length), 10) <= 2) {
            this.ushorts = dataStream.readUShorts(length);
        } else {
            // jump to the value offset stored in the entry
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            this.ushorts = dataStream.readUShorts(length);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new UnsignedShortArrayValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 target) {
        ((UnsignedShortArrayValue) target).ushorts = ArrayCopies.copyInts(this.ushorts);
        // The target must be an UnsignedShortArrayValue; its array is set from
        // ArrayCopies.copyInts before the base class copies its own state.
        super.copyTo(target);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // Expects a non-null array of at most two values, padded with 4 - 2n zero bytes, e.g. two
        // values fill the field and add no padding.
        dataStream.writeUShorts(this.ushorts);
        dataStream.writeBytes(new byte[4 - this.ushorts.length * 2]);
    }
}
