/*
 * Holds a BYTE (type 1) TIFF entry value as a byte array with one byte per element. Through
 * ArrayValue, arrays of up to 4 bytes are written inline by writeInlineData with zero padding.
 * Longer arrays are written by writeData, and the entry field gets their offset. readValue mirrors
 * this split: it reads short data straight from the value field and longer data after seeking to
 * the stored offset.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.vendor.lib.core.common.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public final class ByteValue extends ArrayValue {
    /**
     * The bytes.
     */
    private byte[] bytes;

    public ByteValue(int tag) {
        super(tag);
    }

    /**
     * Sets the bytes.
     *
     * @param value The bytes
     */
    public void setBytes(byte[] value) {
        this.bytes = value;
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.bytes);
    }

    /**
     * Gets the element size.
     *
     * @return The size.
     */
    @Override
    public long getElementSize() {
        return 1;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Object getValue() {
        return bytes;
    }

    @Override
    public void setValue(Object value) {
        // Null clears the value; any other type that is not a byte[] is rejected.
        if (value != null && !TypeUtils.isInstanceOf(value, byte[].class)) {
            throw new ArgumentException2("Only byte array is supported.");

        }

        this.bytes = TypeUtils.castTo(value, byte[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long bytesWritten = 0;
        // Only out-of-line data is written here; arrays of 4 bytes or fewer went inline, so 0 is
        // returned for them. Example: a 6-byte array writes 6 bytes and returns 6.
        if (bytes != null && bytes.length > 4) {
            dataStream.writeBytes(bytes);
            bytesWritten = TypeUtils.convertToLong(bytes.length, 9);
        }

        return bytesWritten;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long count) {
        if (TypeUtils.convertToLong(count, 10) <= 4) {
            // Reads exactly count bytes from the value field, so a count of 3 gives a 3-byte
            // array.
            this.bytes = new byte[(int) TypeUtils.convertToLong(count, 10)];
            dataStream.read(this.bytes);
        } else {
            // the entry holds the offset of the data, measured from the start
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            this.bytes = dataStream.readBytes(count);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new ByteValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 item) {
        ByteValue byteValue = (ByteValue) item;
        byteValue.bytes = ArrayCopies.copyBytes(this.bytes);

        super.copyTo(item);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // Reached only with a non-null array of at most 4 bytes, because ArrayValue sends longer
        // ones down the offset path; 3 bytes get 1 zero of padding, so the field is filled to 4
        // bytes.
        dataStream.writeBytes(bytes);
        dataStream.writeBytes(new byte[4 - bytes.length]);
    }
}
