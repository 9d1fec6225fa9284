/*
 * Holds a byte-array tag value under ArrayTagValue's size rules, at one byte per element. Arrays
 * of up to 4 bytes are read and written inline. Longer arrays are read through an offset and
 * emitted by readOffset, which returns the number of bytes it wrote.
 */
package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;

/**
 * Represents a tag value of 1 (Byte) type.
 * 
 */
public final class ByteTagValue extends ArrayTagValue {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public BaseArray getPayload() {
        return BaseArray.wrapArray(bytes);
    }

    @Override
    public long elementSize() {
        return 1;
    }

    /**
     * Gets the type of value.
     * 
     * @return Type of value.
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Object getData() {
        return bytes;
    }

    @Override
    public void setValue(Object value) {
        // Null is accepted and clears the bytes; any type other than byte[] is rejected.
        if (value != null) {
            if (!TypeHelper.isInstance(value, byte[].class)) {
                throw new ArgumentException("Only byte array is supported.");
            }
        }
        bytes = (byte[]) TypeHelper.cast(value, byte[].class);
    }

    public ByteTagValue(int tagCode) {
        super(tagCode);
    }

    /**
     * Writes this value to the output data stream.
     */
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long offset = 0;
        // Arrays of 4 bytes or fewer write nothing here and return 0, since they travel inline.
        if ((bytes != null) && (bytes.length > 4)) {
            dataStream.writeBytes(bytes);
            offset = TypeHelper.toLong(bytes.length, 9);
        }
        return offset;
    }

    /**
     * Reads this value from data stream.
     * 
     * @param dataStream Data stream.
     * @param count Count of elements.
     */
    @Override
    protected void readData(BinaryStream dataStream, long count) {
        if (TypeHelper.toLong(count, 10) <= 4) {
            // Only reached for counts of 4 or less, so the int cast cannot overflow; exactly count
            // bytes are consumed.
            this.bytes = new byte[(int) (TypeHelper.toLong(count, 10))];

            dataStream.readFully(bytes);
        } else {
            // Beyond 4 bytes the slot holds an offset, masked to unsigned 32 bits, which is
            // followed before count bytes are read.
            long offset = dataStream.readLong();

            dataStream.seek(offset & 0xFFFFFFFFL, 0);

            this.bytes = dataStream.readBytes(count);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new ByteTagValue(getTagCode());
    }

    @Override
    protected void copyFields(TiffDataType2 destination) {
        ByteTagValue castDestination = (ByteTagValue) destination;
        castDestination.bytes = ArrayHelper.cloneArray(this.bytes);

        super.copyFields(destination);
    }

    @Override
    protected void writeData(BinaryStream dataStream) {
        // ArrayTagValue calls this only when the bytes fit in 4, so the padding is 4 minus the
        // length: 3 bytes get 1 zero byte and 4 bytes get none.
        dataStream.writeBytes(this.bytes);
        dataStream.writeBytes(new byte[4 - bytes.length]);
    }
}
