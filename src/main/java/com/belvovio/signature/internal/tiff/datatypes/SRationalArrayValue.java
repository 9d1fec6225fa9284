/*
 * Holds a TIFF SRATIONAL (type 10) array entry, where each element takes 8 bytes. A single element
 * already exceeds the 4-byte value field, so any non-empty array is stored out of line. Reading
 * therefore always follows the offset, and writing goes through readSize for the data and
 * ArrayValue.writeValues for the offset.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType;
import com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffSRational;

public final class SRationalArrayValue extends ArrayValue
{
    private TiffSRational[] rationals;

	public SRationalArrayValue(int tag) 
{
		super(tag);
}

	public TiffSRational[] getRationals() 
{
	return rationals;
}

	public void setRationals(TiffSRational[] value) 
{
	rationals = value;
}

    @Override
    public com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray getArrayObject()
    {
        return com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray.boxing((Object) this.rationals);
    }

    @Override
    public long getElementSize()
    {
        return 8;
    }

    @Override
    public int getDataType()
    {
        return 10;
    }

    @Override
    public Object getValue()
    {
        return this.rationals;
    }
    @Override
    public void setValue(Object value)
    {
        if (value == null || Operators.is(value, TiffSRational[].class))
        {
            // A null value is accepted and clears the array; any other type is rejected.
            this.rationals = Operators.as(value, TiffSRational[].class);
        }
        else
        {
            throw new ArgumentException("Only TiffSRational array is supported.");
        }

    }

    @Override
    public long readSize(TiffStream dataStream)
    {
        if (dataStream == null)
        {
            throw new ArgumentNullException("dataStream");
        }

        // A null or empty array is written as one default rational, so the out-of-line block is
        // never empty; the return is then 8, and for 3 elements it is 24.
        TiffSRational[] elements = this.rationals;
        if (this.rationals == null || this.rationals.length == 0)
        {
            elements = new TiffSRational[] { new TiffSRational() };
        }

        dataStream.writeSRationalArray(elements);

        return Operators.castToUInt32(Operators.castToUInt32(Operators.castToUInt32(elements.length, 9), 10) * 8, 10);
    }

    @Override
    protected void readValues(TiffStream dataStream, long length)
    {
        // Jump to the offset stored in the entry.
        dataStream.seek(Operators.castToInt64(Long.valueOf(dataStream.readUInt32()), 10), 0);
        this.rationals = dataStream.readSRationalArray(length);
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new SRationalArrayValue(getTag());
    }

    @Override
    protected void copyTagTo(TiffDataType target)
    {
        SRationalArrayValue rationalTarget = (SRationalArrayValue)target;
        // The target gets a new array, but copyRationals copies element references, so both tags
        // share the same TiffSRational objects.
        rationalTarget.rationals = copyRationals(this.rationals);
        super.copyTagTo(target);
    }

    @Override
    protected void writeElements(TiffStream dataStream)
    {
        // Reached only when the array is non-null and empty, because any element makes the value
        // size 8 or more, and writeValues then writes an offset instead.
        throw new NotImplementedException2("The tag value cannot fit 4 bytes.");
    }

    private static TiffSRational[] copyRationals (TiffSRational[] source)
    {
        // Returns null for a null source; otherwise returns a new array of equal length holding
        // the same element references.
        TiffSRational[] result = null;

        if (source != null)
        {
            result = new TiffSRational[source.length];
            for (long i = 0; Operators.castToUInt32(i, 10) < source.length; i++)
            {
                result[(int)i] = source[(int)i];
            }
        }

        return result;
    }
}
