/*
 * Holds a tag's value as an array of Rational elements, eight bytes each, so the data never fits
 * the four-byte entry slot. readValue always follows the unsigned offset in the slot, and measure
 * always writes the array and reports its size. writeOutOfLine throws. copyTo gives the copy a new
 * array built by copyArray.
 */
package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;

public final class TiffRationalArrayValue extends ArrayTag
{
    private Rational[] values;

    public TiffRationalArrayValue(int tagId)
    {
        super(tagId & 0xffff);
    }

    public final Rational[] getValues()
    {
        return this.values;
    }

    public final void setValues(Rational[] value)
    {
        this.values = value;
    }

    @Override
    public DotNetArray wrapValues()
    {
        // The cast to Object makes the call use the wrap overload that takes an Object.
        return DotNetArray.wrap((Object)this.values);
    }

    @Override
    public long elementSize()
    {
        return 8;
    }

    @Override
    public int getType()
    {
        return 5;
    }

    @Override
    public Object getValue()
    {
        return this.values;
    }

    @Override
    public void setValue(Object value)
    {
        // Null clears the value; any type other than a Rational array throws.
        if ((value != null) && !TypeHelper.isInstanceOf(value, Rational[].class)) {
            throw new ArgumentException2("Only TiffRational array is supported.");
        }
        this.values = TypeHelper.asType(value, Rational[].class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        Rational[] array = this.values;
        // Null or empty is written as one default Rational, so at least 8 bytes go out; two
        // rationals give 16.
        if ((this.values == null) || (this.values.length == 0)) {
            array = new Rational[] { new Rational() };
        }
        dataStream.writeRationals(array);
        return DotNetArray.wrap((Object)array).getLongLength() * 8;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        // Rationals never fit inline, so the entry holds an offset to the data.
        long offset = 0xFFFFFFFFL & dataStream.readUInt(position);
        // With 2 rationals at offset 300 the stream needs 316 bytes; otherwise values stays
        // unchanged.
        if (offset + count * 8L <= dataStream.getLength()) {
            this.values = dataStream.readRationals(offset, count);
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        return new TiffRationalArrayValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((TiffRationalArrayValue)otherPropValue).values = copyArray(this.values);
        super.copyTo(otherPropValue);
    }

    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        // Throws unconditionally, because one rational already needs eight bytes.
        throw new NotImplementedException2("The tag value cannot fit 4 bytes.");
    }

    private static Rational[] copyArray(Rational[] source)
    {
        // A null source yields null.
        Rational[] copy = null;
        if (source != null)
        {
            copy = new Rational[source.length];
            // The long index is masked to its low 32 bits for the comparison. The new array holds
            // the same Rational objects as the source, so only the array itself is separate.
            for (long index = 0L; (index & 0xFFFFFFFFL) < source.length; index += 1L) {
                copy[((int)index)] = source[((int)index)];
            }
        }
        return copy;
    }
}
