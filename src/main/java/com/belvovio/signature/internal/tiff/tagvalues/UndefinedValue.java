package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.tiffio.BinaryStream;

/**
 * Tiff UNDEFINED data type data.
 */
public final class UndefinedValue extends TiffDataType {
    private byte[] data;


    /**
     * Initializes a new instance of the {@link UndefinedValue} class.
     *
     * @param tag The tag.
     */
    public UndefinedValue(int tag) {
        super(tag);
    }


    /**
     * Gets the value.
     *
     * @return The value.
     */
    public byte[] getDataArray() {
        return data;
    }


    /**
     * Sets the value.
     *
     * @param value The value.
     */
    public void setData(byte[] value) {
        this.data = value;
    }


    /**
     * Gets the count of the array.
     *
     * @return The count of the array.
     */
    @Override
    public long getCount() {
        long count = 0;
        if (data != null) {
            count = TypeHelper.castToUInt32(data.length, 9);
        }
        return count;
    }


    /**
     * Gets the type of the TIFF data.
     *
     * @return The type.
     */
    @Override
    public int getType() {
        return 7;
    }


    @Override
    public long getRawValue() {
        long offset = getCount();
        if (TypeHelper.castToUInt32(offset, 10) <= 4L) {
            offset = 0;
        }
        return offset;
    }


    /**
     * Gets the value of the property.
     *
     * @return The data.
     */
    @Override
    public Object getData() {
        return data;
    }


    /**
     * Sets the value of the property.
     *
     * @param value The data.
     *
     */
    @Override
    public void setValue(Object value) {
        if (value != null && !TypeHelper.isInstanceOf(value, byte[].class)) {
            throw new ArgumentException("Only byte array is supported.");
        }
        data = TypeHelper.asType(value, byte[].class);
    }


    // Writes the bytes that do not fit into the entry and returns the number of bytes written.
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long offset = 0;
        if (data != null && data.length > 4) {
            dataStream.writeBytes(data);
            offset = TypeHelper.castToUInt32(data.length, 9);
        }
        return offset;
    }


    @Override
    protected void readData(BinaryStream dataStream, long count) {
        if (TypeHelper.castToUInt32(count, 10) <= 4L) {
            data = new byte[(int) TypeHelper.castToUInt32(count, 10)];
            dataStream.readInto(data);
        } else {
            // the entry holds the offset of the bytes
            dataStream.seek(dataStream.readInt() & 0xffffffffL, 0);
            data = dataStream.readByteArray(count);
        }
    }


    @Override
    protected void writeData(BinaryStream dataStream, long offset) {
        if (TypeHelper.castToUInt32(getCount(), 10) > 4L) {
            dataStream.writeUInt32(offset);
        } else {
            if (data != null) {
                dataStream.writeBytes(data);
                dataStream.writeBytes(new byte[4 - data.length]);
            } else {
                dataStream.writeBytes(new byte[4]);
            }
        }
    }


    @Override
    protected TiffDataType createInstance() {
        return new UndefinedValue(getTagCode());
    }


    @Override
    protected void copyFields(TiffDataType target) {
        ((UndefinedValue) target).data = ArrayHelper.cloneArray(data);
        super.copyFields(target);
    }
}
