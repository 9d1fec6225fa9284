/*
 * Holds a LONG (type 4) TIFF entry value, with unsigned 32-bit numbers kept in a long[] and
 * written as 4 bytes each. A single value exactly fills the value field, so ArrayValue writes it
 * inline through writeInlineData. Two or more values are written by writeData, and the entry holds
 * their offset. readValue reads one value directly when the count is 1 and otherwise seeks to the
 * stored offset.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.vendor.lib.core.common.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public final class LongValue extends ArrayValue {
    /**
     * The uints.
     */
    private long[] longs;

    public LongValue(int tag) {
        super(tag);
    }

    /**
     * Returns the field itself, the same reference that getValue returns.
     */
    public long[] getLongs() {
        return longs;
    }

    /**
     * Stores the given reference without the type check that setValue applies.
     */
    public void setLongs(long[] value) {
        this.longs = value;
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.longs);
    }

    @Override
    public long getElementSize() {
        return 4;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public Object getValue() {
        return longs;
    }

    @Override
    public void setValue(Object value) {
        // Null clears the value; any other type that is not a long[] is rejected.
        if (value != null && !TypeUtils.isInstanceOf(value, long[].class)) {
            throw new ArgumentException2("Only uint array is supported.");

        }

        this.longs = TypeUtils.castTo(value, long[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long bytesWritten = 0;
        // Only arrays of two or more values are written here, because a single value went inline.
        // Example: 5 values write 5 * 4 = 20 bytes.
        if (longs != null && longs.length > 1) {
            dataStream.writeUInt32s(longs);
            bytesWritten = TypeUtils.convertToLong(TypeUtils.convertToLong(TypeUtils.convertToLong(longs.length, 9), 10) * 4, 10);
        }

        return bytesWritten;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long count) {
        // Only a count of exactly 1 is inline; a count of 0 also seeks to an offset.
        if (TypeUtils.convertToLong(count, 10) == 1) {
            this.longs = dataStream.readUInt32Array(1);
        } else {
            // the entry holds the offset of the data, measured from the start
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            this.longs = dataStream.readUInt32s(count);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new LongValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 item) {
        final LongValue ulongValue = (LongValue) item;
        ulongValue.longs = ArrayCopies.copyLongs(this.longs);

        super.copyTo(item);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        dataStream.writeUInt32s(longs);
        // Pads the 4-byte field: one value needs no padding and an empty array gets 4 zeros;
        // longer arrays have nonzero length and never get here.
        dataStream.writeBytes(new byte[4 - (this.longs.length * 4)]);
    }
}
