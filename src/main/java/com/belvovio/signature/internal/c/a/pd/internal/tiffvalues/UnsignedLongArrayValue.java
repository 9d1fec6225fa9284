package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

/**
 * Represents array value of <see cref="TiffDataType.ULong"/> data type.
 */
public final class UnsignedLongArrayValue extends ArrayTagValue {
    /**
     * The values.
     */
    private long[] values;

    /**
     * Initializes a new instance of the <see cref="UnsignedLongArrayValue"/> class.
     *
     * @param tagId The value.
     */
    public UnsignedLongArrayValue(int tagId) {

        super(tagId);
    }

    public long[] getValues() {
        return values;
    }

    public void setValues(long[] values) {
        this.values = values;
    }

    /**
     * Gets the array as objects.
     *
     * @return The array.
     */
    @Override
    public ArrayUtils getArrayObject() {
        return ArrayUtils.of(values);
    }

    /**
     * Gets the size of single element in bytes.
     *
     * @return The size of single elemtn in bytes.
     */
    @Override
    public long getElementSize() {
        // Elements are held as Java longs but sized at 4 bytes each, matching the uint values
        // setValue accepts.
        return 4;
    }

    /**
     * Gets the type of the tag.
     *
     * @return The type of the tag.
     */
    @Override
    public int getTagType() {
        // TIFF field type code for unsigned 32-bit integers.
        return 4;
    }

    /**
     * Gets or sets the tag value.
     */
    @Override
    public Object getValue() {
        return values;
    }

    /**
     * Setter
     */
    @Override
    public void setValue(Object value) {
        // Null is allowed and clears the value. Only long[] is accepted.
        if (value != null && !TypeHelper.isOfType(value, long[].class)) {
            throw new ArgumentException("Only uint array is supported.");
        }

        values = TypeHelper.<long[]>cast(value, long[].class);
    }

    /**
     * Writes the additional data to stream.
     *
     * @param dataStream The data stream.
     * @return The returned offset to value.
     */
    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long res = 0;
        // values must be set. One element fills the 4-byte field, so only two or more are written
        // here.
        long elCountToWrite = values.length;

        // Writes value data to stream only if they cannot fit 4 bytes.
        // In other case all data is written in exteded part of tag
        if (elCountToWrite > 1) {
            dataStream.writeLongs(values);

            // 4 bytes per element, matching getElementSize, e.g. 5 values give 20. 0 means the
            // value stayed inline.
            res = 4 * elCountToWrite;
        }

        return res;
    }

    /**
     * Reads the data value from the stream in accordance to the concrete data type.
     *
     * @param reader The stream reader.
     * @param value  The value or offset value field.
     * @param count  The count of data elements.
     */
    @Override
    protected void readData(StreamReader2 reader, long value, long count) {
        // A single element is read from the value field itself. Other counts, 0 included, go
        // through the offset.
        if (count == 1) {
            values = reader.readLongs(value, 1);
        } else {
            long offset = reader.readLong(value);
            // The read is skipped if the data would run past the stream end, and values then keep
            // their previous contents.
            if (offset + count * 4 <= reader.getLength()) {
                values = reader.readLongs(offset, count);
            }
        }
    }

    /**
     * Creates new instance of a tag.
     *
     * @return The created instance.
     */
    @Override
    protected TiffTag createInstance() {
        return new UnsignedLongArrayValue(getTagId());
    }

    /**
     * Copies data of instance to another instance.
     *
     * @param retVal The receiver instance of data.
     */
    @Override
    protected void copyInstanceData(TiffTag retVal) {
        ((UnsignedLongArrayValue) retVal).values = ArrayCopier.copy(values);

        super.copyInstanceData(retVal);
    }

    /**
     * Writes the data specially for this tag type.
     *
     * @param writer The tag writer.
     */
    @Override
    protected void writeData(StreamWriter2 writer) {
        // Write the values into the tag's value field
        writer.writeLongs(values);
        // Pads the value field to its full length of 4 bytes
        writer.write(new byte[(int) (4 - 4 * values.length)]);
    }
}
