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
 * Represents array value of <see cref="TiffDataType.SLong"/> data type.
 */
public final class SignedIntArrayValue extends ArrayTagValue {
    /**
     * The values.
     */
    private int[] values;

    /**
     * Initializes a new instance of the <see cref="SignedIntArrayValue"/> class.
     *
     * @param tagId The value.
     */
    public SignedIntArrayValue(int tagId) {

        super(tagId);
    }

    public int[] getValues() {
        // Returns the backing array itself, so changes to it change what the tag writes.
        return values;
    }

    public void setValues(int[] values) {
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
        return 4;
    }

    /**
     * Gets the type of the tag.
     *
     * @return The type of the tag.
     */
    @Override
    public int getTagType() {
        // TIFF field type code for signed 32-bit integers, paired with the 4-byte element size.
        return 9;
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
            throw new ArgumentException("Only signed integer array is supported.");
        }

        values = TypeHelper.<int[]>cast(value, int[].class);
    }


    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long res = 0;
        // values must be set. One int fills the 4-byte value field exactly, so only two or more
        // are written to the data stream.
        long elCountToWrite = values.length;

        // Writes value data to stream only if they cannot fit 4 bytes.
        // In other case all data is written in exteded part of tag
        if (elCountToWrite > 1) {
            dataStream.writeInts(values);

            // Returns the bytes written, e.g. 12 for 3 ints. 0 means the value stayed inline.
            res = 4 * elCountToWrite;
        }

        return res;
    }

    @Override
    protected void readData(StreamReader2 reader, long value, long count) {
        // A single int is read from the value field itself. Every other count, 0 included, is read
        // through an offset.
        if (count == 1) {
            values = reader.readInts(value, 1);
        } else {
            long offset = reader.readLong(value);
            // Data running past the stream end is not read, and values keep their previous
            // contents.
            if (offset + count * 4 <= reader.getLength()) {
                values = reader.readInts(offset, count);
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
        return new SignedIntArrayValue(getTagId());
    }

    /**
     * Copies data of instance to another instance.
     *
     * @param retVal The receiver instance of data.
     */
    @Override
    protected void copyInstanceData(TiffTag retVal) {
        ((SignedIntArrayValue) retVal).values = ArrayCopier.copyArray(values);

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
        writer.writeInts(values);
        // Pads the value field to its full length of 4 bytes
        writer.write(new byte[(int) (4 - 4 * ArrayUtils.of(values).length())]);
    }
}
