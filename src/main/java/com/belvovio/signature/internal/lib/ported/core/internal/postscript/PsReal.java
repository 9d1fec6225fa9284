package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.array.FormatProvider;
import com.belvovio.signature.internal.lib.ported.core.internal.array.ValueConvertible;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PsReal extends PsObject implements ValueConvertible
{
    public PsReal(double value)
    {
        // Narrowing loses precision: 0.1 is stored as the nearest float, so getDouble later
        // returns 0.10000000149011612 rather than 0.1.
        this((float)value);
    }

    public PsReal(float value)
    {
        this.value = value;
    }

    private final float value;

    public final float getValue()
    {
        return value;
    }

    public final double getDouble()
    {
        return value;
    }

    public final int getBits()
    {
        // Returns whatever TypeHelper.floatBits yields for the stored float; toInt32 uses this
        // result.
        return TypeHelper.floatBits(value);
    }

    @Override
    public PsObject copy()
    {
        // Produces a fresh instance holding the same float.
        return new PsReal(value);
    }

    /**
     * Returns the type code for this value. 
     */
    @Override
    public final int getTypeCode()
    {
        return 13;
    }

    /**
     * Returns the value of this instance; the format provider is not used.
     */
    @Override
    public final float toSingle(FormatProvider provider)
    {
        return value;
    }

    /**
     * Returns the value of this instance widened to double; the format provider is not used.
     */
    @Override
    public final double toDouble(FormatProvider provider)
    {
        return getDouble();
    }

    @Override
    public final int toInt32(FormatProvider provider)
    {
        // Delegates to getBits instead of casting the value to int.
        return getBits();
    }

    @Override
    public final char toChar(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final boolean toBoolean(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final byte toByte(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final byte toSByte(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final short toInt16(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final int toUInt32(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final long toInt64(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final long toUInt64(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final long toUIntPtr(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final String toStringValue(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final DateTime2 toDateTime(FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final Object toType(AbstractType type, FormatProvider provider)
    {
        throw new NotImplementedException();
    }

    @Override
    public final DateTimeType toDateTimeType(FormatProvider provider)
    {
        throw new NotImplementedException();
    }
}
