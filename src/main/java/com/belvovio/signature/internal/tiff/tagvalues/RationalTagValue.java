/*
 * Holds an array of rationals written as pairs of longs, at 8 bytes per element and always stored
 * by offset. readData follows the offset and reads count pairs. readOffset writes the pairs out of
 * line and returns their byte length. The inline writer throws, since a nonempty value never fits
 * 4 bytes. Copies get a new array that holds the same RationalLong instances.
 */
package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;

/**
 * Represents a tag value of 5 (Rational) type.
 * 
 */
public final class RationalTagValue extends ArrayTagValue {
    private RationalLong[] rationals;

    public RationalLong[] getRationals() {
        return rationals;
    }

    public void setRationals(RationalLong[] rationals) {
        this.rationals = rationals;
    }

    @Override
    public BaseArray getPayload() {
        // The cast gives the argument the static type Object, so only wrapArray overloads that
        // accept Object apply.
        return BaseArray.wrapArray((Object) rationals);
    }

    @Override
    public long elementSize() {
        // Eight bytes per element put any nonempty value above 4, so ArrayTagValue always writes
        // an offset for it.
        return 8;
    }

    /**
     * Gets the type of value.
     * 
     * @return Type of value.
     */
    @Override
    public int getType() {
        return 5;
    }

    @Override
    public Object getData() {
        return rationals;
    }

    @Override
    public void setValue(Object value) {
        if (value != null) {
            // Null is accepted and clears the values; any type other than RationalLong[] is
            // rejected.
            if (!TypeHelper.isInstance(value, RationalLong[].class)) {
                throw new ArgumentException("Only TiffRational array is supported.");
            }
        }
        rationals = (RationalLong[]) TypeHelper.cast(value, RationalLong[].class);
    }

    public RationalTagValue(int tagCode) {
        super(tagCode);
    }

    /**
     * Writes this value to the output data stream.
     */
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        RationalLong[] data = this.rationals;
        if ((rationals == null) || (rationals.length == 0)) {
            // A null or empty array is replaced by one default RationalLong, so one pair is always
            // written and the return is 8.
            data = new RationalLong[] { new RationalLong() };
        }
        dataStream.writeLongPairs(data);
        // For example, 2 rationals give 16 bytes.
        return TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(data.length, 9), 10) * 8, 10);
    }

    /**
     * Reads this value from data stream.
     * 
     * @param dataStream Data stream.
     * @param count Count of elements.
     */
    @Override
    protected void readData(BinaryStream dataStream, long count) {
        // Rationals are never inline, so the slot is read as an offset and masked to unsigned 32
        // bits.
        long offset = dataStream.readLong();

        dataStream.seek(offset & 0xFFFFFFFFL, 0);

        rationals = dataStream.readLongPairs(count);
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new RationalTagValue(getTagCode());
    }

    @Override
    protected void copyFields(TiffDataType2 destination) {
        RationalTagValue castDestination = (RationalTagValue) destination;

        castDestination.rationals = copyRationals(this.rationals);
        super.copyFields(destination);
    }

    @Override
    protected void writeData(BinaryStream dataStream) {
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    private static RationalLong[] copyRationals(RationalLong[] source) {
        // A null source stays null; otherwise a new array of the same length is filled element by
        // element.
        RationalLong[] destination = null; 
        if (source != null) {
            destination = new RationalLong[source.length];
            for (long i = 0; (long) TypeHelper.toLong(i, 10) < source.length; i += 1) {
                // Copies references only, so the source and destination arrays share the same
                // RationalLong objects.
                destination[(int) i] = source[(int) i];
            }
        }
         
        return destination;
    }
}
