/*
 * Holds a tag's value as an array of doubles, eight bytes each. Since even one double cannot sit
 * in the four-byte entry slot, the data is always out of line. readValue follows the offset in the
 * slot, measure always writes the array, and writeOutOfLine throws. All of these work on the
 * single values field set through setValue or setDoubles.
 */
package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;

public final class DoubleArrayValue extends ArrayTag
{
    private double[] values;

    public DoubleArrayValue(int tagId)
    {
        super(tagId & 0xffff);
    }

    public final double[] getDoubles()
    {
        return this.values;
    }

    public final void setDoubles(double[] value)
    {
        this.values = value;
    }

    @Override
    public DotNetArray wrapValues()
    {
        return DotNetArray.wrap(this.values);
    }

    @Override
    public int getType()
    {
        return 12;
    }

    @Override
    public long elementSize()
    {
        // Eight bytes per element; with the count this sizes the out-of-line data.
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
        // Null clears the value; any type other than a double array throws.
        if ((value != null) && !TypeHelper.isInstanceOf(value, double[].class)) {
            throw new ArgumentException2("Only double array is supported.");
        }
        this.values = TypeHelper.asType(value, double[].class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        double[] array = this.values;
        // A null or empty array is written as a single 0.0, so at least 8 bytes always go out;
        // three doubles give 24.
        if ((this.values == null) || (this.values.length == 0)) {
            array = new double[] { 0.0D };
        }
        dataStream.writeDoubles(array);
        return DotNetArray.wrap(array).getLongLength() * 8;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        // Doubles never fit inline, so the entry holds an offset to the data.
        long offset = 0xFFFFFFFFL & dataStream.readUInt(position);
        // The offset is read as unsigned 32-bit. With 4 doubles at offset 100 the stream must hold
        // at least 132 bytes; otherwise values stays unchanged.
        if (offset + count * 8L <= dataStream.getLength()) {
            this.values = dataStream.readDoubles(offset, count);
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        return new DoubleArrayValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((DoubleArrayValue)otherPropValue).values = ArrayHelper.copyDoubles(this.values);
        super.copyTo(otherPropValue);
    }

    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        // Throws unconditionally, because a double never fits the four-byte slot.
        throw new NotImplementedException2("The tag value cannot fit 4 bytes.");
    }
}
