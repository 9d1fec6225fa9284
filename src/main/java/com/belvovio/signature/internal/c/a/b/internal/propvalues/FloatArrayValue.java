/*
 * Holds a tag's value as an array of floats, four bytes each. A single float fits the four-byte
 * entry slot and is read from or written to it directly. Two or more are stored at the 32-bit
 * offset the slot holds instead. measure writes only that out-of-line data, and writeOutOfLine
 * fills the slot when the value fits.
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

public final class FloatArrayValue extends ArrayTag
{
    private float[] values;

    public FloatArrayValue(int tagId)
    {
        super(tagId & 0xffff);
    }

    public final float[] getFloats()
    {
        return this.values;
    }

    public final void setFloats(float[] value)
    {
        this.values = value;
    }

    @Override
    public long elementSize()
    {
        // Four bytes per element, so exactly one float fills the slot.
        return 4;
    }

    @Override
    public DotNetArray wrapValues()
    {
        return DotNetArray.wrap(this.values);
    }

    @Override
    public int getType()
    {
        return 11;
    }

    @Override
    public Object getValue()
    {
        return this.values;
    }

    @Override
    public void setValue(Object value)
    {
        // Null clears the value; any type other than a float array throws.
        if ((value != null) && !TypeHelper.isInstanceOf(value, float[].class)) {
            throw new ArgumentException2("Only float array is supported.");
        }
        this.values = TypeHelper.asType(value, float[].class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long written = 0L;
        long length = DotNetArray.wrap(this.values).getLongLength();
        // A single float stays inline, so 0 is returned with nothing written; five floats write
        // and return 20 bytes.
        if ((this.values != null) && (length > 1L))
        {
            written = length * 4L;
            dataStream.writeFloats(this.values);
        }
        return written;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        // A single value is stored inline; more values sit at an offset.
        if (count == 1L)
        {
            this.values = dataStream.readFloats(position, 1L);
        }
        else
        {
            // A count of zero also takes this branch. The offset is unsigned; if offset plus
            // count*4 passes the stream end, values stays unchanged.
            long offset = 0xFFFFFFFFL & dataStream.readUInt(position);
            if (offset + count * 4L <= dataStream.getLength()) {
                this.values = dataStream.readFloats(offset, count);
            }
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        return new FloatArrayValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((FloatArrayValue)otherPropValue).values = ArrayHelper.copyFloats(this.values);
        super.copyTo(otherPropValue);
    }

    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        dataStream.writeFloats(this.values);
        // Pads the slot to four bytes: with one float the padding is empty, with none it is four
        // zero bytes.
        dataStream.writeBytes(new byte[4 - 4 * this.values.length]);
    }
}
