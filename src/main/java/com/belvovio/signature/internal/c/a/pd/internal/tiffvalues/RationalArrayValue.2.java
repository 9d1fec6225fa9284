package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.IntRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

/**
 * Represents array value of <see cref="TiffDataType.TiffSRational"/> data type.
 */
public final class RationalArrayValue extends ArrayTagValue {
    /**
     * The values.
     */
    private IntRational[] values;

    /**
     * Initializes a new instance of the <see cref="RationalArrayValue"/> class.
     *
     * @param tagId The value.
     */
    public RationalArrayValue(int tagId) {

        super(tagId);
    }

    public IntRational[] getValues() {
        return values;
    }

    public void setValues(IntRational[] values) {
        this.values = values;
    }

    /**
     * Gets the array as objects.
     *
     * @return The array.
     */
    @Override
    public ArrayUtils getArrayObject() {
        // The cast selects the Object overload of ArrayUtils.of for this reference-type array.
        return ArrayUtils.of((Object) values);
    }

    /**
     * Gets the size of single element in bytes.
     *
     * @return The size of single elemtn in bytes.
     */
    @Override
    public long getElementSize() {
        // One signed rational is two 4-byte integers, 8 bytes in all, so even one never fits the
        // value field.
        return 8;
    }

    /**
     * Gets the type of the tag.
     *
     * @return The type of the tag.
     */
    @Override
    public int getTagType() {
        // TIFF field type code for signed rationals.
        return 10;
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
        // Null is allowed and clears the value. Only IntRational[] is accepted.
        if (value != null && !TypeHelper.isOfType(value, IntRational[].class)) {
            throw new ArgumentException("Only TiffSRational array is supported.");
        }

        values = TypeHelper.<IntRational[]>cast(value, IntRational[].class);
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

        IntRational[] rats = this.values;
        if (this.values == null || this.values.length == 0) {
            // An empty or null array is written as one default IntRational, so the offset always
            // points at data.
            rats = new IntRational[]{new IntRational()};
        }

        dataStream.writeSRationals(rats);

        // Returns the bytes written, e.g. 24 for 3 rationals. It is never 0.
        return 8L * rats.length;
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
        // The value field always holds an offset. Out-of-range data is not read, and values keep
        // their previous contents.
        long begOffset = reader.readLong(value);
        if (begOffset + count * 8 <= reader.getLength()) {
            values = reader.readSRationals(begOffset, count);
        }
    }

    /**
     * Creates new instance of a tag.
     *
     * @return The created instance.
     */
    @Override
    protected TiffTag createInstance() {
        return new RationalArrayValue(getTagId());
    }

    /**
     * Copies data of instance to another instance.
     *
     * @param retVal The receiver instance of data.
     */
    @Override
    protected void copyInstanceData(TiffTag retVal) {
        ((RationalArrayValue) retVal).values = copyRationals(values);

        super.copyInstanceData(retVal);
    }

    /**
     * Writes the data specially for this tag type.
     *
     * @param writer The tag writer.
     */
    @Override
    protected void writeData(StreamWriter2 writer) {
        // Rationals never fit the 4-byte field, so there is no inline form.
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    /**
     * Copies references only, so the copy shares its IntRational objects with the source. A null
     * source stays null.
     */
    private static IntRational[] copyRationals(IntRational[] source) {
        IntRational[] newItem = null;
        if (source != null) {
            newItem = new IntRational[source.length];
            System.arraycopy(source, 0, newItem, 0, source.length);
        }
        return newItem;
    }
}
