package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalInt;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.tiffio.BinaryStream;

/**
 * Tiff SRATIONAL array property data type.
 */
public final class RationalArrayValue extends ArrayTagValue {
    private RationalInt[] data;


    /**
     * Initializes a new instance of the {@link RationalArrayValue} class.
     *
     * @param tag The tag.
     */
    public RationalArrayValue(int tag) {
        super(tag);
    }


    /**
     * Gets the value.
     *
     * @return The value.
     */
    public RationalInt[] getDataArray() {
        return data;
    }


    /**
     * Sets the value.
     *
     * @param value The value.
     */
    public void setData(RationalInt[] value) {
        this.data = value;
    }


    @Override
    public BaseArray getPayload() {
        return BaseArray.wrapArray((Object) data);
    }


    /**
     * Returns the size of element of array
     */
    @Override
    public long elementSize() {
        return 8L;
    }


    /**
     * Gets the type of the TIFF data.
     *
     * @return The type.
     */
    @Override
    public int getType() {
        return 10;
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
        if (value != null && !TypeHelper.isInstanceOf(value, RationalInt[].class)) {
            throw new ArgumentException("Only TiffSRational array is supported.");
        }
        data = TypeHelper.asType(value, RationalInt[].class);
    }


    // Writes the values (at least one) and returns the number of bytes written.
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        RationalInt[] payload = data;
        if (data == null || data.length == 0) {
            payload = new RationalInt[]{new RationalInt()};
        }
        dataStream.writeRationals(payload);
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(TypeHelper.castToUInt32(payload.length, 9), 10) * 8L, 10);
    }


    @Override
    protected void readData(BinaryStream dataStream, long count) {
        // the entry holds the offset of the values
        dataStream.seek(dataStream.readInt() & 0xffffffffL, 0);
        data = dataStream.readRationals(count);
    }


    @Override
    protected TiffDataType createInstance() {
        return new RationalArrayValue(getTagCode());
    }


    @Override
    protected void copyFields(TiffDataType target) {
        ((RationalArrayValue) target).data = cloneArray(data);
        super.copyFields(target);
    }


    @Override
    protected void writeData(BinaryStream dataStream) {
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }


    private static RationalInt[] cloneArray(RationalInt[] sourceArray) {
        RationalInt[] array = null;
        if (sourceArray != null) {
            array = new RationalInt[sourceArray.length];
            for (long i = 0; TypeHelper.castToUInt32(i, 10) < sourceArray.length; i = i + 1) {
                array[(int) i] = sourceArray[(int) i];
            }
        }
        return array;
    }
}
