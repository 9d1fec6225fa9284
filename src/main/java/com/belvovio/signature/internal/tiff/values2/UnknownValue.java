/*
 * Describes an IFD entry whose type is not handled, keeping the reader, raw type, value count and
 * an undefined value given at construction. Only the tag, type and count can be queried, and
 * toString formats them together with the undefined value. Reading, writing, getting or setting
 * the value and asking for its byte size all throw NotImplementedException.
 */
package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.internal.tiffenums.TiffTag;
import com.belvovio.signature.internal.c.a.s.internal.tiffenums.TiffType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class UnknownValue extends TiffDataType2 {
    private final ByteBufferReader reader;
    private final long count;
    private final int type;
    private final long undefinedValue;

    public UnknownValue(ByteBufferReader reader, int type, int tag, long count, long undefinedValue)
    {
        super(tag);
        this.reader = reader;
        this.count = count;
        this.type = type;
        this.undefinedValue = undefinedValue;
    }

    @Override
    public long getCount()
    {
        return count;
    }

    @Override
    public int getType()
    {
        // Only the low 16 bits of the stored type are reported.
        return type & 0xffff;
    }

    /**
     * Gets the number of bytes taken by the tag value in IFD.
     */

    @Override
    public long getByteSize()
    {
        throw new NotImplementedException();
    }

    @Override
    public Object getValue()
    {
        throw new NotImplementedException();
    }

    @Override
    public void setValue(Object value)
    {
        throw new NotImplementedException();
    }

    @Override
    public long writeData(ByteBufferWriter writer)
    {
        throw new NotImplementedException();
    }

    @Override
    public String toString()
    {
        // Tag and type are shown by their enum names through EnumFormatter, while count and
        // undefined value are shown as numbers.
        return StringHelper.concat(new String[]{
            "Tag: ", EnumFormatter.format(TiffTag.class, getTagId()),
            " Type: ", EnumFormatter.format(TiffType.class, getType()),
            " Count: ", LongConverter.toString(getCount()),
            " Undefined value: ", LongConverter.toString(undefinedValue)});
    }

    @Override
    protected void readData(ByteBufferReader reader, long offset, long count)
    {
        throw new NotImplementedException();
    }

    @Override
    protected void writeValue(ByteBufferWriter writer, long offset)
    {
        throw new NotImplementedException();
    }

    @Override
    protected TiffDataType2 cloneValue()
    {
        // The copy shares the same reader and keeps type, count and undefined value; the tag id is
        // cut to its low 16 bits.
        return new UnknownValue(reader, type, getTagId() & 0xffff, count, undefinedValue);
    }
}
