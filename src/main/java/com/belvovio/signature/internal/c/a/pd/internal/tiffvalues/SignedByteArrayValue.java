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
 * Represents array value of <see cref="TiffDataType.SByte"/> data type.
 */
public final class SignedByteArrayValue extends ArrayTagValue {
    /**
     * The values.
     */
    private byte[] values;

    /**
     * Initializes a new instance of the <see cref="SignedByteArrayValue"/> class.
     *
     * @param tagId The value.
     */
    public SignedByteArrayValue(int tagId) {

        super(tagId);
    }

    public byte[] getValues() {
        // Returns the backing array itself, so changes to it change what the tag writes.
        return values;
    }

    public void setValues(byte[] values) {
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
        return 1;
    }

    /**
     * Gets the type of the tag.
     *
     * @return The type of the tag.
     */
    @Override
    public int getTagType() {
        // TIFF field type code for signed bytes. It must agree with the 1-byte element size used
        // in the data-size checks.
        return 6;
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
        // Null is allowed and clears the value. Any type other than byte[] is rejected before the
        // cast.
        if (value != null && !TypeHelper.isOfType(value, byte[].class)) {
            throw new ArgumentException("Only signed byte array is supported.");
        }

        values = TypeHelper.<byte[]>cast(value, byte[].class);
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
        // values must be set here. Up to 4 bytes are written inline by writeData instead of here.
        long elCountToWrite = values.length;

        // Writes value data to stream only if they cannot fit 4 bytes.
        // In other case all data is written in exteded part of tag
        if (elCountToWrite > 4) {
            dataStream.writeBytes(values);

            // Returns the byte count written, e.g. 6 for 6 elements. 0 means nothing went to the
            // data stream.
            res = elCountToWrite;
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
        // Up to 4 signed bytes sit in the entry's value field itself, so the value position is
        // read directly.
        if (count <= 4) {
            values = reader.readByteRange(value, count);
        } else {
            // Beyond 4 bytes the field holds an offset. Data running past the stream end is not
            // read, and values keep their previous contents.
            long offset = reader.readLong(value);
            if (offset + count <= reader.getLength()) {
                values = reader.readByteRange(offset, count);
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
        return new SignedByteArrayValue(getTagId());
    }

    /**
     * Copies data of instance to another instance.
     *
     * @param retVal The receiver instance of data.
     */
    @Override
    protected void copyInstanceData(TiffTag retVal) {
        ((SignedByteArrayValue) retVal).values = ArrayCopier.copyArray(values);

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
        writer.writeBytes(values);
        // Pads the value field to its full length of 4 bytes
        writer.write(new byte[4 - values.length]);
    }
}
