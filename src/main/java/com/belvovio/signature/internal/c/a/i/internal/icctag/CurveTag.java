/*
 * Sampled transfer curve: read parses the header and a table of 16-bit entries delivered as
 * floats, and evaluate maps an input clamped to [0, 1] through that table. An empty table acts as
 * identity, a single entry is an exponent, and longer tables are linearly interpolated. isIdentity
 * follows the same three cases.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.icc2.BigEndianReader;

public class CurveTag extends TransferCurve {
    @Override
    public void read(BigEndianReader reader) {
        typeSignature = (int) reader.readUInt32();
        checkSignature();
        reserved = reader.readUInt32();
        long count = reader.readUInt32();
        // The count is an unsigned 32-bit value; anything past Integer.MAX_VALUE cannot index a
        // Java array and is rejected.
        if (count < 0 || count > Integer.MAX_VALUE) {
            throw new IccException();
        }
        values = readCurveValues(reader, (int) count);
    }

    /**
     * Reads in blocks of at most 4096 entries and grows the array by doubling, capped at count, so
     * a large declared count only allocates as far as entries actually arrive. For a count of
     * 10000 the array starts at 4096, becomes 8192 after the second block, then exactly 10000 for
     * the final 1808. A count of 0 returns an empty array.
     */
    private static float[] readCurveValues(BigEndianReader reader, int count) {
        final int block = 4096;
        float[] result = new float[Math.min(count, block)];
        int read = 0;
        while (read < count) {
            float[] chunk = reader.readNormalizedUInt16s(Math.min(count - read, block));
            // A null or empty block would never advance read and the loop would not end, so it is
            // treated as truncated data.
            if (chunk == null || chunk.length == 0) {
                throw new IccException();
            }
            if (read + chunk.length > result.length) {
                int size = (int) Math.min((long) count, Math.max((long) read + chunk.length, (long) result.length * 2));
                result = java.util.Arrays.copyOf(result, size);
            }
            System.arraycopy(chunk, 0, result, read, chunk.length);
            read += chunk.length;
        }
        return result;
    }

    @Override
    public float evaluate(float val) {
        float value = IccMath.clamp01(val);

        if (values.length == 0) {
            return value;
        }

        if (values.length == 1) {
            // One entry is a gamma: multiplying back by 65535 and dividing by 256 forms the
            // exponent, so an entry whose product with 65535 is 563 gives about 2.2.
            return (float) MathUtils.pow(value, (float) (values[0] * 65535.0 / 256.0));
        }

        // Interpolates between neighbouring entries; for [0, 0.5, 1] and input 0.75, n1 is 2,
        // index is 1, and the result is 0.5 + 0.5 * 0.5 = 0.75. An input of 1 reaches index n1,
        // which returns the last entry instead of reading past the end.
        int n1 = values.length - 1;
        int index = TypeHelper.floor(value * n1);

        if (index != n1) {
            float y1 = values[index], y2 = values[index + 1];
            float result = y1 + (y2 - y1) * (n1 * value - index);
            // Results are capped at 1 from above only.
            if (result > 1) {
                return 1;
            }

            return result;
        } else {
            return values[index];
        }
    }

    @Override
    public boolean isIdentity() {
        if (getValues().length == 0) {
            return true;
        }

        if (getValues().length == 1) {
            return IccMath.isOne(values[0] * 65535.0f / 256.0f);
        }

        int n1 = values.length - 1;

        // With two or more entries, identity means every entry is within EPSILON of the ramp i /
        // n1.
        for (int i = 0; i < values.length; i++) {
            if (MathUtils.abs(values[i] - (float) i / n1) > IccMath.EPSILON) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void checkSignature() {
        if (typeSignature != 1668641398) {
            throw new IccException();
        }
    }
}
