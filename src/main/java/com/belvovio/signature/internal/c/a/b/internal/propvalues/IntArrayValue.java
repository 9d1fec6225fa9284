/*
 * Holds a tag's value as an array of signed 32-bit ints. One int fits the four-byte entry slot and
 * is read or written there. Longer arrays live at the unsigned offset the slot holds, and measure
 * writes that out-of-line data and reports its size. The getters, setValue, readValue and copyTo
 * all read or replace the single values field.
 */
package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;

public final class IntArrayValue extends ArrayTag
{
    private int[] values;

    public IntArrayValue(int tagId)
    {
        super(tagId & 0xffff);
    }

    public final int[] getInts()
    {
        return this.values;
    }

    public final void setInts(int[] value)
    {
        this.values = value;
    }

    @Override
    public DotNetArray wrapValues()
    {
        return DotNetArray.wrap(this.values);
    }

    @Override
    public long elementSize()
    {
        return 4;
    }

    @Override
    public int getType()
    {
        return 9;
    }

    @Override
    public Object getValue()
    {
        return this.values;
    }

    @Override
    public void setValue(Object value)
    {
        // Null clears the value; any other type, even a long array of small numbers, throws.
        if ((value != null) && !TypeHelper.isInstanceOf(value, int[].class)) {
            throw new ArgumentException2("Only signed integer array is supported.");
        }
        this.values = TypeHelper.asType(value, int[].class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long written = 0L;
        long length = DotNetArray.wrap(this.values).getLongLength();
        // Returns 0 for a single int, which stays inline; three ints write 12 bytes.
        if ((this.values != null) && (length > 1L))
        {
            written = length * 4L;
            dataStream.writeInts(this.values);
        }
        return written;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        // A single value is stored inline; more values sit at an offset.
        if (count == 1L)
        {
            // Reads the one int straight from the entry slot.
            this.values = dataStream.readInts(position, 1L);
        }
        else
        {
            // Unsigned offset: with 3 ints at offset 200 the stream needs 212 bytes, else values
            // keeps its old content.
            long offset = 0xFFFFFFFFL & dataStream.readUInt(position);
            if (offset + count * 4L <= dataStream.getLength()) {
                this.values = dataStream.readInts(offset, count);
            }
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        // Creates an empty instance with the same tag id; copyTo supplies the values.
        return new IntArrayValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((IntArrayValue)otherPropValue).values = ArrayHelper.cloneInts(this.values);
        super.copyTo(otherPropValue);
    }

    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        dataStream.writeInts(this.values);
        // Pads the slot to four bytes: one int needs none, and an empty array gets four zeros.
        dataStream.writeBytes(new byte[(int)(4L - 4L * DotNetArray.wrap(this.values).getLongLength())]);
    }
}
