package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.tiffio.BinaryStream;

/**
 * Tiff SSHORT array property data type.
 */
public final class SignedShortArrayValue extends ArrayTagValue {
    private short[] data;


    /**
     * Initializes a new instance of the {@link SignedShortArrayValue} class.
     *
     * @param tag The tag.
     */
    public SignedShortArrayValue(int tag) {
        super(tag);
    }


    /**
     * Gets the value.
     *
     * @return The value.
     */
    public short[] getDataArray() {
        return data;
    }


    /**
     * Sets the value.
     *
     * @param value The value.
     */
    public void setData(short[] value) {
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
        return 2L;
    }


    /**
     * Gets the type of the TIFF data.
     *
     * @return The type.
     */
    @Override
    public int getType() {
        return 8;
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
        if (value != null && !TypeHelper.isInstanceOf(value, short[].class)) {
            throw new ArgumentException("Only signed short array is supported.");
        }
        data = TypeHelper.asType(value, short[].class);
    }


    // Writes the values that do not fit into the entry and returns the number of bytes written.
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long offset = 0;
        if (data != null && data.length > 2) {
            dataStream.writeShorts(data);
            offset = TypeHelper.castToUInt32(TypeHelper.castToUInt32(TypeHelper.castToUInt32(data.length, 9), 10) * 2L, 10);
        }
        return offset;
    }


    @Override
    protected void readData(BinaryStream dataStream, long count) {
        if (TypeHelper.castToUInt32(count, 10) <= 2L) {
            data = dataStream.readShorts(count);
        } else {
            // the entry holds the offset of the values
            dataStream.seek(dataStream.readInt() & 0xffffffffL, 0);
            data = dataStream.readShorts(count);
        }
    }


    @Override
    protected TiffDataType createInstance() {
        return new SignedShortArrayValue(getTagCode());
    }


    @Override
    protected void copyFields(TiffDataType target) {
        ((SignedShortArrayValue) target).data = ArrayHelper.cloneArray(data);
        super.copyFields(target);
    }


    @Override
    protected void writeData(BinaryStream dataStream) {
        dataStream.writeShorts(data);
        dataStream.writeBytes(new byte[4 - data.length * 2]);
    }
}
