/*
 * Holds a tag value as a raw byte array and moves it to and from a ByteWriter, keeping arrays of
 * up to four bytes inline and larger ones out of line. getCount and getLengthInBytes decide the
 * case: the reported length is zero when the bytes fit in four, so writeData writes the padded
 * bytes directly, while longer arrays get an offset from writeData and have their bytes written by
 * readOffset. readData follows the same split on input, using dataLength. setValue accepts only
 * byte arrays or null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;

/**
 * Represents a byte array tag value.
 *
 */
public final class ByteArrayValue extends TiffValue {
    /**
     * Null is allowed; it counts as zero items and is written as four zero bytes.
     */
    private byte[] data;

    public ByteArrayValue(int tagId) {
        super(tagId);
    }

    /**
     *             Gets or sets the array data.
     */
    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Gets the count.
     */
    @Override
    public long getCount() {
        long result = 0;
        if (this.data != null) {
            result = TypeConverter.convertLong(this.data.length, 9);
        }
        return result;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public long getLengthInBytes() {
        // The byte count equals the item count; four or fewer, as with a 3-byte array, gives zero
        // because those bytes sit inline rather than at an offset, while 10 bytes give 10.
        long result = this.getCount();
        if (TypeConverter.convertLong(result, 10) <= 4) {
            result = 0;
        }

        return result;
    }

    @Override
    public Object getValue() {
        return this.data;
    }

    @Override
    public void setValue(Object value) {
        if ((value != null) && !TypeConverter.isOfType(value, byte[].class)) {
            throw new ArgumentException("Only byte array is supported.");
        }

        this.setData(TypeConverter.<byte[]>cast(value, byte[].class));
    }

    @Override
    public long readOffset(ByteWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long result = 0;
        // Only arrays longer than four bytes are written here, matching getLengthInBytes; shorter
        // or null data writes nothing and returns 0.
        if ((this.data != null) && (this.data.length > 4)) {
            dataStream.write(this.data);
            result = TypeConverter.convertLong(this.data.length, 9);
        }

        return result;
    }

    @Override
    protected void readData(ByteWriter dataStream, long dataLength) {
        // dataLength is used as a byte count; up to four bytes are read in place, anything longer
        // goes through the out-of-line branch.
        if (TypeConverter.convertLong(dataLength, 10) <= 4) {
            this.data = new byte[(int) TypeConverter.convertLong(dataLength, 10)];
            dataStream.readBytes(this.data);
        }
        else {
            dataStream.write(TypeConverter.convertInt(Long.valueOf(dataStream.getPosition()), 10), 0);
            this.data = dataStream.readByteArray(dataLength);
        }
    }

    @Override
    protected void writeData(ByteWriter writer, long offset) {
        if (TypeConverter.convertLong(this.getCount(), 10) > 4) {
            writer.writeOffset(offset);
        }
        else {
            if (this.data != null) {
                writer.write(this.data);
                // Pads to four bytes: 3 bytes of data add 1 zero byte and 4 add none; the count
                // check above keeps this size from going negative.
                writer.write(new byte[4 - this.data.length]);
            }
            else {
                writer.write(new byte[4]);
            }
        }
    }

    @Override
    protected TiffValue newInstance() {
        return new ByteArrayValue(this.getTagId());
    }

    @Override
    protected void copyTagTo(TiffValue tag) {
        ((ByteArrayValue) tag).data = ArrayUtil.cloneArray(this.data);
        super.copyTagTo(tag);
    }
}
