/*
 * Holds the header of a TIFF entry whose data type has no dedicated value class: the stream, the
 * raw type code, the count and an extra value, all fixed at construction. The object can only
 * describe itself. getCount, getType, getUndefinedValue, getStream and toString report those
 * fields, while every method that would read, write or change the payload throws
 * NotImplementedException. createInstance builds a copy that shares the same stream object.
 */
package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.embedded.engine.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TiffNumberFormat;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.embedded.engine.imaging.internal.tiffconstants.TiffDataTypes;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffTag;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.embedded.engine.imaging.system.Enum;

/**
 * Unknown TIFF types instance.
 */
public final class UnknownValue extends TiffDataType {
    private final long count;
    private final int type;
    /**
     * The stream is kept exactly as passed in, and this class never reads from it.
     */
    private final BinaryStream stream;
    private final long undefinedValue;


    /**
     * Initializes a new instance of the {@link UnknownValue} class.
     *
     * @param stream         The stream.
     * @param type           The type.
     * @param tag            The tag.
     * @param count          The count.
     * @param undefinedValue The undefined value.
     */
    public UnknownValue(BinaryStream stream, int type, int tag, long count, long undefinedValue) {
        super(tag);
        this.stream = stream;
        this.count = count;
        this.type = type;
        this.undefinedValue = undefinedValue;
    }


    /**
     * Gets the count of data items.
     */
    @Override
    public long getCount() {
        return count;
    }


    /**
     * Gets the undefined value.
     */
    public long getUndefinedValue() {
        return undefinedValue;
    }


    /**
     * Gets the stream.
     */
    public BinaryStream getStream() {
        return stream;
    }


    /**
     * Gets the type of the TIFF data.
     *
     * @return The type.
     */
    @Override
    public int getType() {
        // The stored type is passed through TypeHelper.castToUInt16 before it is returned, and
        // toString looks up its name from this result.
        return TypeHelper.castToUInt16(type, 8);
    }


    @Override
    public long getRawValue() {
        // getRawValue, getData, setValue and readOffset all throw, so callers cannot read or
        // replace this entry's payload.
        throw new NotImplementedException();
    }


    @Override
    public Object getData() {
        throw new NotImplementedException();
    }


    @Override
    public void setValue(Object value) {
        throw new NotImplementedException();
    }


    @Override
    public long readOffset(BinaryStream dataStream) {
        throw new NotImplementedException();
    }


    @Override
    public String toString() {
        // Builds one line of text from the tag name, the type name, the count and undefinedValue.
        // The names are resolved with Enum.getName against TiffTag and TiffDataTypes.
        return StringFormatter.concat(new String[]{"Tag: ", Enum.getName(TiffTag.class, getTagCode()),
                " Type: ",
                Enum.getName(TiffDataTypes.class, getType()), " Count: ", TiffNumberFormat.format(getCount()),
                " Undefined value: ", TiffNumberFormat.format(undefinedValue)});
    }


    /**
     * Reading and writing the entry also throw, so it cannot be loaded from or saved to a stream.
     */
    @Override
    protected void readData(BinaryStream dataStream, long offset) {
        throw new NotImplementedException();
    }


    @Override
    protected void writeData(BinaryStream dataStream, long offset) {
        throw new NotImplementedException();
    }


    @Override
    protected TiffDataType createInstance() {
        // The copy receives the same stream reference along with the original type, tag, count and
        // undefinedValue.
        return new UnknownValue(stream, type, getTagCode(), count, undefinedValue);
    }
}
