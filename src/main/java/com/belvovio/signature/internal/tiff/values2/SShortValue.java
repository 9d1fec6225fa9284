package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.pixels2.ArrayCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * a class which specifies the behavior of signed short values.
 */
public final class SShortValue extends ArrayValue {

    /**
     * Gets the 16-bit signed integer values. the encapsulating 16-bit signed
     * integer value.
     */
    private short[] data;

    /**
     * SShortValue: The tag is kept to its low 16 bits.
     */
    public SShortValue(int tag) {
        super(tag & 0xffff);
    }

    @Override
    public SystemArray getArray() {
        return SystemArray.wrap(data);
    }

    @Override
    public long getElementSize() {
        // At 2 bytes per element, at most 2 values fit in the 4-byte field.
        return 2;
    }

    /**
     * Gets the type of the value
     *
     * @return type
     */
    @Override
    public int getType() {
        return 8;
    }

    /**
     * returns the value
     *
     * @return the value
     */
    @Override
    public Object getValue() {
        return this.data;
    }

    /**
     * sets the value
     *
     * @param value
     *            the new value
     */
    @Override
    public void setValue(Object value) {
        if (value != null && !TypeHelper.isInstance(value, short[].class)) {
            throw new ArgumentException("Only signed short array is supported.");
        }

        this.data = TypeHelper.cast(value, short[].class);
    }

    /**
     * writes the tag values to the target stream
     *
     * @param writer
     *            output target stream.
     *
     */
    @Override
    public long writeData(ByteBufferWriter writer) {
        if (writer == null) {
            throw new ArgumentNullException("dataStream");
        }

        long written = 0L;
        long dataCount = SystemArray.wrap(this.data).getLongLength();
        // Two shorts or fewer take 4 bytes or less and go inline, so only larger arrays are
        // written here.
        if (this.data != null && dataCount > 2) {
            writer.write(this.data);
            // The result is in bytes, not elements: 3 shorts give 6.
            written = dataCount * 2;
        }

        return written;
    }

    /**
     * reads the tag data from the source stream
     *
     *
     * @param offset
     *            Offset where to read the values.
     * @param count
     *            Number of values.
     */
    @Override
    protected void readData(ByteBufferReader reader, long offset, long count) {
        // Up to 2 shorts are read straight from the value field.
        if (count <= 2) {
            this.data = reader.readShorts(offset, count);
        } else {
            long valueOffset = reader.readLong(offset) & 0xffffffffL;
            // The bounds check uses bytes, count * 2. Data past the end leaves the array
            // unchanged.
            if (valueOffset + count * 2 <= reader.getLength()) {
                this.data = reader.readShorts(valueOffset, count);
            }
        }
    }

    @Override
    protected TiffDataType2 cloneValue() {
        return new SShortValue(getTagId());
    }

    @Override
    protected void copyValueTo(TiffDataType2 tiffDataType) {
        ((SShortValue) tiffDataType).data = ArrayCopy.cloneShorts(this.data);
        super.copyValueTo(tiffDataType);
    }

    @Override
    protected void writeBody(ByteBufferWriter writer) {
        writer.write(this.data);
        // Pads to the 4-byte field: 1 short gets 2 zero bytes, and none gets 4.
        writer.write(new byte[(int)(4 - 2 * SystemArray.wrap(this.data).getLongLength())]);
    }
}
