/*
 * Holds a tag's value as an array of signed 16-bit shorts. Up to two shorts fit the four-byte
 * entry slot; three or more are stored at the unsigned 32-bit offset the slot holds. readValue
 * picks the location from the count, and measure writes only the out-of-line data. writeOutOfLine
 * fills the slot and pads it.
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

public final class ShortArrayValue extends ArrayTag
{
    private short[] values;

    public ShortArrayValue(int tagId)
    {
        super(tagId & 0xffff);
    }

    public final short[] getShorts()
    {
        return this.values;
    }

    public final void setShorts(short[] value)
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
        // Two bytes each, so two values fill one four-byte slot.
        return 2;
    }

    @Override
    public int getType()
    {
        return 8;
    }

    @Override
    public Object getValue()
    {
        return this.values;
    }

    @Override
    public void setValue(Object value)
    {
        // Null clears the value; any type other than a short array throws.
        if ((value != null) && !TypeHelper.isInstanceOf(value, short[].class)) {
            throw new ArgumentException2("Only signed short array is supported.");
        }
        this.values = TypeHelper.asType(value, short[].class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long written = 0L;
        long length = DotNetArray.wrap(this.values).getLongLength();
        // Two shorts or fewer stay inline and return 0; three shorts write 6 bytes.
        if ((this.values != null) && (length > 2L))
        {
            written = length * 2L;
            dataStream.writeShorts(this.values);
        }
        return written;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        // Up to two values are stored inline; more values sit at an offset.
        if (count <= 2L)
        {
            // Reads count shorts, zero to two, straight from the slot.
            this.values = dataStream.readShorts(position, count);
        }
        else
        {
            long offset = 0xFFFFFFFFL & dataStream.readUInt(position);
            // With 3 shorts at offset 40 the stream must hold 46 bytes; otherwise values keeps its
            // old content.
            if (offset + count * 2L <= dataStream.getLength()) {
                this.values = dataStream.readShorts(offset, count);
            }
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        return new ShortArrayValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((ShortArrayValue)otherPropValue).values = ArrayHelper.copyShorts(this.values);
        super.copyTo(otherPropValue);
    }

    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        dataStream.writeShorts(this.values);
        // Pads to four bytes: one short gets two zero bytes, and two shorts get none.
        dataStream.writeBytes(new byte[(int)(4L - 2L * DotNetArray.wrap(this.values).getLongLength())]);
    }
}
