package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

import java.io.Serializable;

/**
 * Represents array value of <see cref="TiffDataType.Short"/> data type.
 */
public final class ShortArrayValue extends ArrayTagValue implements Serializable {
    /**
     * The values.
     */
    private int[] values;

    /**
     * Initializes a new instance of the <see cref="ShortArrayValue"/> class.
     */
    public ShortArrayValue() {
        super();
    }

    public ShortArrayValue(int tagId) {
        super(tagId);
    }

    /**
     * Elements are held as int but are written and read as unsigned 16-bit values.
     */
    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    /**
     * Gets the size of single element in bytes.
     *
     * @return The size of single elemtn in bytes.
     */
    @Override
    public long getElementSize() {
        // 2 bytes per element, so two shorts exactly fill the 4-byte value field.
        return 2;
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
     * Gets the type of the tag.
     *
     * @return The type of the tag.
     */
    @Override
    public int getTagType() {
        // TIFF field type code for unsigned 16-bit shorts.
        return 3;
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
        if (value != null && !TypeHelper.isOfType(value, int[].class)) {
            throw new ArgumentException("Only int array is supported.");
        }

        values = TypeHelper.<int[]>cast(value, int[].class);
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
        // values must be set. Up to two shorts stay inline and are written by writeData instead.
        long elCountToWrite = values.length;

        // Writes value data to stream only if they cannot fit 4 bytes.
        // In other case all data is written in exteded part of tag
        if (elCountToWrite > 2) {
            dataStream.writeUShorts(values);

            // Returns the bytes written, e.g. 6 for 3 shorts. 0 means the value stayed inline.
            res = 2 * elCountToWrite;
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
        // Up to two shorts, 0 included, are read from the value field itself.
        if (count <= 2) {
            values = reader.readUShorts(value, count);
        } else {
            long offset = reader.readLong(value);
            // Data running past the stream end is not read, and values keep their previous
            // contents.
            if (offset + count * 2 <= reader.getLength()) {
                values = reader.readUShorts(offset, count);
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
        return new ShortArrayValue(getTagId());
    }

    @Override
    protected void copyInstanceData(TiffTag retVal) {
        ((ShortArrayValue) retVal).values = ArrayCopier.copy(values);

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
        writer.writeUShorts(values);
        // Pads the value field to its full length of 4 bytes
        writer.write(new byte[(int) (4 - 2 * ArrayUtils.of(values).length())]);
    }
}
