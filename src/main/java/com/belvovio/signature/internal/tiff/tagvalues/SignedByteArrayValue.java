package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.tiffio.BinaryStream;

/**
 * Tiff SBYTE array property data type.
 */
public final class SignedByteArrayValue extends ArrayTagValue {
    private byte[] data;


    /**
     * Initializes a new instance of the {@link SignedByteArrayValue} class.
     *
     * @param tag The tag.
     */
    public SignedByteArrayValue(int tag) {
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


    @Override
    public BaseArray getPayload() {
        return BaseArray.wrapArray(data);
    }


    /**
     * Returns the size of element of array
     */
    @Override
    public long elementSize() {
        return 1L;
    }


    /**
     * Gets the type of the TIFF data.
     *
     * @return The type.
     */
    @Override
    public int getType() {
        return 6;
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
            throw new ArgumentException("Only signed byte array is supported.");
        }
        data = TypeHelper.asType(value, byte[].class);
    }


    // Writes the values that do not fit into the entry and returns the number of bytes written.
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long offset = 0;
        if (data != null && data.length > 4) {
            dataStream.writeSignedBytes(data);
            offset = TypeHelper.castToUInt32(data.length, 9);
        }
        return offset;
    }


    @Override
    protected void readData(BinaryStream dataStream, long count) {
        if (TypeHelper.castToUInt32(count, 10) <= 4L) {
            data = dataStream.readSignedBytes(count);
        } else {
            // the entry holds the offset of the values
            dataStream.seek(dataStream.readInt() & 0xffffffffL, 0);
            data = dataStream.readSignedBytes(count);
        }
    }


    @Override
    protected TiffDataType createInstance() {
        return new SignedByteArrayValue(getTagCode());
    }


    @Override
    protected void copyFields(TiffDataType target) {
        ((SignedByteArrayValue) target).data = ArrayHelper.cloneBytes(data);
        super.copyFields(target);
    }


    @Override
    protected void writeData(BinaryStream dataStream) {
        dataStream.writeSignedBytes(data);
        dataStream.writeBytes(new byte[4 - data.length]);
    }
}
