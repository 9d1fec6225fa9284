/*
 * Reads and evaluates a sampled tone curve. read checks the type signature, skips the reserved
 * word and reads an entry count, then fills table with entries read as normalized unsigned 16-bit
 * values. evaluate clamps its input to [0,1] and has three cases: an empty table acts as the
 * identity, a single entry is a power-law exponent, and longer tables are interpolated linearly
 * between neighboring entries. isLinear tests the same three cases.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.icc.ProfileReader2;
import java.util.Arrays;

public class CurveTag extends ToneCurve
{
    @Override
    public void read(final ProfileReader2 reader)
    {
        this.typeSignature = (int) reader.readUInt32();
        this.checkSignature();
        this.reserved = reader.readUInt32();
        final long entries = reader.readUInt32();
        // readUInt32 returns a long, so counts above Integer.MAX_VALUE are rejected before the int
        // cast, which could otherwise wrap to a negative size.
        if (entries < 0L || entries > Integer.MAX_VALUE)
        {
            throw new InvalidTagException();
        }
        this.table = readTable(reader, (int) entries);
    }

    // Reads the entries in blocks so that storage grows only with data actually present.
    private static float[] readTable(final ProfileReader2 reader, final int count)
    {
        // Counts of 4096 or fewer are read in a single call.
        final int block = 4096;
        if (count <= block)
        {
            return reader.readNormalizedUInt16s(count);
        }
        float[] result = new float[block];
        int filled = 0;
        while (filled < count)
        {
            final int wanted = Math.min(block, count - filled);
            final float[] part = reader.readNormalizedUInt16s(wanted);
            if (filled + part.length > result.length)
            {
                // Capacity doubles but never exceeds count. For count 10000, the first 4096
                // entries fit, the second block grows the array to 8192, and the last 1808 entries
                // grow it to min(10000, 16384) = 10000.
                final long grown = Math.max((long) result.length * 2L, (long) filled + part.length);
                result = Arrays.copyOf(result, (int) Math.min((long) count, grown));
            }
            System.arraycopy(part, 0, result, filled, part.length);
            filled += part.length;
            // A block shorter than requested means the reader ran out of data, so the loop stops
            // and the trim below drops the unused tail.
            if (part.length < wanted)
            {
                break;
            }
        }
        return filled == result.length ? result : Arrays.copyOf(result, filled);
    }

    @Override
    public float evaluate(final float value2)
    {
        final float value = IccMath.clamp01(value2);
        if (this.table.length == 0)
        {
            return value;
        }
        if (this.table.length == 1)
        {
            // Multiplying by 65535 and dividing by 256 turns the stored entry into the exponent.
            // An entry of 512/65535 gives exponent 2.0, so an input of 0.5 yields 0.25.
            return (float) MathHelper.pow(value, (float) (this.table[0] * 65535.0 / 256.0));
        }
        final int last = this.table.length - 1;
        // value * last is the fractional position in the table, percentage is its integer index
        // from TypeUtils.convert, and rem is the remaining fraction used as the interpolation
        // weight. With 5 entries and value 0.6, the position is 2.4, and an index of 2 blends 40%
        // of the way from table[2] to table[3].
        final int percentage = TypeUtils.convert(value * last);
        // An input of 1.0 lands exactly on the last index, which has no next entry, so that entry
        // is returned directly instead of reading past the end.
        if (percentage != last)
        {
            final float rem = value * last - percentage;
            final float previousVal = this.table[percentage];
            final float ratio = previousVal + (this.table[percentage + 1] - previousVal) * rem;
            // The result is capped at 1 but not floored at 0.
            return (ratio > 1.0f) ? 1.0f : ratio;
        }
        return this.table[percentage];
    }

    @Override
    public boolean isLinear()
    {
        // Uses the same cases as evaluate: an empty table is the identity, and a single entry
        // counts as linear when its exponent is within about 1e-7 of one.
        if (this.getTable().length == 0)
        {
            return true;
        }
        if (this.getTable().length == 1)
        {
            return IccMath.isNearOne(this.table[0] * 65535.0f / 256.0f);
        }
        final int last = this.table.length - 1;
        for (int i = 0; i < this.table.length; ++i)
        {
            // Every entry must lie within 1e-7 of the ramp i / last. For example, a 3-entry table
            // has to be 0, 0.5 and 1.
            if (MathHelper.abs(this.table[i] - ((float) i / last)) > 1E-07f)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void checkSignature()
    {
        // Accepts only the code that IccMath.getTagTypeName names CurveType.
        if (this.typeSignature != 1668641398)
        {
            throw new InvalidTagException();
        }
    }
}
