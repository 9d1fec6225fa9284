/*
 * Holds a tag whose value is an array of unsigned 32-bit integers, kept as a long[] and read and
 * written as 4-byte values. A single value is read inline at the entry offset, and any other count
 * through a stored 32-bit offset. measure writes only arrays of two or more values and reports
 * four bytes per value written. setValue, setValues, getValue and wrapValues all share the one
 * values field, and copyTo carries it into a fresh instance built by newInstance.
 */
package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.datastreams.DataReader;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.datastreams.DataWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.tiff6.TiffDataType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ArrayHelper;

/**
 * Unsigned int array tag.
 */
public final class LongArrayValue extends ArrayTag
{
    @Override
    public void setValue(Object value)
    {
        // Null passes and clears the values; a value of any type other than long[] is rejected.
        if (value != null && !TypeHelper.isInstanceOf(value, long[].class))
        {
            throw new ArgumentException2("Only uint array is supported.");
        }
        this.values = TypeHelper.castAs(value, long[].class);
    }
    
    @Override
    public int getType()
    {
        return 13;
    }
    
    @Override
    public Object getValue()
    {
        return this.values;
    }
    
    /**
     * Longs array.
     */
    private long[] values;
    
    /**
     * Gets the int array.
     * 
     * @return The int array.
     */
    public final long[] getValues()
    {
        return values;
    }
    
    /**
     * Sets the int array.
     * 
     * @param value The int array.
     */
    public final void setValues(long[] value)
    {
        values = value;
    }
    
    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null)
        {
            throw new ArgumentNullException2("dataStream");
        }
        long length = 0L;
        long count = DotNetArray.fromLongs(values).getLength();
        // Arrays of two or more values go out of line at four bytes each: three values write 12
        // bytes and return 12, while a single value returns 0.
        if (this.values != null && count > 1L)
        {
            dataStream.writeUInts(this.values);
            length = count * 4L;
        }
        return length;
    }
    
    /**
     * Gets the size of tag's elements in bytes.
     * 
     * @return The size of tag's elements in bytes.
     */
    @Override
    public long elementSize()
    {
        return 4L;
    }
    
    /**
     * Initializes a new instance of the {@link LongArrayValue} class.
     * 
     * @param id Tag id.
     */
    public LongArrayValue(int id)
    {
        // only the low 16 bits form the tag id
        super(id & 0xffff);
    }
    
    @Override
    protected void readValue(DataReader reader, long offset, long elementsCount)
    {
        // Only a count of exactly one is read inline; a count of zero also takes the offset
        // branch.
        if (elementsCount == 1)
        {
            this.setValues(reader.readUInts(offset, 1));
        }
        else
        {
            // several values are stored at an unsigned offset
            long valueOffset = (reader.readUInt(offset) & 4294967295L);
            // The whole block of elementsCount * 4 bytes must lie inside the reader; for example,
            // 5 values at offset 100 need a length of 120 or more. Otherwise values is left
            // unchanged.
            if (valueOffset + elementsCount * 4L <= reader.getLength())
            {
                this.setValues(reader.readUInts(valueOffset, elementsCount));
            }
        }
    }
    
    @Override
    protected TiffDataType newInstance()
    {
        // The new instance takes only the tag id; copyTo fills in the values afterwards.
        return new LongArrayValue(this.getTagId());
    }
    
    @Override
    protected void copyTo(TiffDataType target)
    {
        ((LongArrayValue)target).setValues(ArrayHelper.copyLongs(this.getValues()));
        // The values are set on the target before the base class copies its own state.
        super.copyTo(target);
    }
    
    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        dataStream.writeUInts(this.getValues());
        // Pads to four bytes after the values; with one value, 4 - 4 gives an empty padding array.
        dataStream.writeBytes(new byte[4 - this.getValues().length * 4]);
    }

    @Override
    public DotNetArray wrapValues()
    {
        return DotNetArray.fromLongs(values);
    }
}
