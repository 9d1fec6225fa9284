/*
 * Holds a tag's value as unsigned 32-bit numbers kept in a long array, each stored as four bytes.
 * One value fits the four-byte entry slot; longer arrays live at the unsigned offset the slot
 * holds. readValue picks the location by count, and measure writes only the out-of-line data.
 * writeOutOfLine fills the slot for a single value.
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

public final class UnsignedIntArrayValue extends ArrayTag
{
    /**
     * Held as longs, though elementSize writes each element as four bytes.
     */
    private long[] values;

    public UnsignedIntArrayValue(int tagId)
    {
        super(tagId & 0xffff);
    }

    public final long[] getLongs()
    {
        return this.values;
    }

    public final void setLongs(long[] value)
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
        return 4;
    }

    @Override
    public Object getValue()
    {
        return this.values;
    }

    @Override
    public void setValue(Object value)
    {
        // Only a long array is accepted, so an int array throws even for small numbers; null
        // clears the value.
        if ((value != null) && !TypeHelper.isInstanceOf(value, long[].class)) {
            throw new ArgumentException2("Only uint array is supported.");
        }
        this.values = TypeHelper.asType(value, long[].class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long written = 0L;
        long length = DotNetArray.wrap(this.values).getLongLength();
        // A single value stays inline and returns 0; four values write 16 bytes.
        if ((this.values != null) && (length > 1L))
        {
            written = length * 4L;
            dataStream.writeUInts(this.values);
        }
        return written;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        // A single value is stored inline; more values sit at an offset.
        if (count == 1L)
        {
            this.values = dataStream.readUInts(position, 1L);
        }
        else
        {
            // With 2 values at offset 8 the stream needs 16 bytes; otherwise values keeps its old
            // content.
            long offset = 0xFFFFFFFFL & dataStream.readUInt(position);
            if (offset + count * 4L <= dataStream.getLength()) {
                this.values = dataStream.readUInts(offset, count);
            }
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        // Creates an empty instance with the same tag id; copyTo supplies the values.
        return new UnsignedIntArrayValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((UnsignedIntArrayValue)otherPropValue).values = ArrayHelper.copyLongs(this.values);
        super.copyTo(otherPropValue);
    }

    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        dataStream.writeUInts(this.values);
        // Pads the slot to four bytes: a single value needs none, and an empty array gets four
        // zeros.
        dataStream.writeBytes(new byte[4 - 4 * this.values.length]);
    }
}
