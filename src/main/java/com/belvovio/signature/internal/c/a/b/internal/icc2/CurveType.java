/*
 * Reads a curve tag (signature, reserved word, a 32-bit entry count and that many 16-bit entries
 * held as floats) and evaluates it on a clamped input. An empty table acts as identity, a single
 * entry is read as a gamma exponent, and two or more entries form a sampled curve that is
 * interpolated linearly. inverse, inherited from ToneCurve, bisects on this evaluate.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.core.internal.helpers.BitOps;
import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.tiff.exception.TagException;

import java.util.Arrays;

/**
 * Class to hold 1D correction curve(s).
 */
public class CurveType extends ToneCurve {


    @Override
    public void read(IccDataReader reader) {
        // checkType must run right after the signature is read, so a wrong tag fails with
        // TagException before any of its body is consumed.
        type = (int) reader.readUInt32();
        checkType();

        reserved = reader.readUInt32();
        // The entry count is read as an unsigned 32-bit value in a long, so readEntries has to
        // range-check it before it can become an int.
        values = readEntries(reader, reader.readUInt32());
    }

    /**
     * Reads the entries in blocks of at most 4096, so a large declared count is not allocated
     * before its data is read. The array grows to at least double its size, capped at count. For
     * example, a count of 10000 grows the array from 4096 to 8192 and then to 10000.
     */
    private static float[] readEntries(IccDataReader reader, long count) {
        // Counts above Integer.MAX_VALUE cannot size a Java array, so they fail here with
        // TagException.
        if (count < 0 || count > Integer.MAX_VALUE) {
            throw new TagException();
        }
        final int chunk = 4096;
        int total = (int) count;
        float[] result = new float[Math.min(total, chunk)];
        int filled = 0;
        while (filled < total) {
            int n = Math.min(total - filled, chunk);
            float[] part = reader.readUInt16Floats(n);
            if (filled + n > result.length) {
                result = Arrays.copyOf(result, (int) Math.min(total, Math.max((long) result.length * 2, filled + n)));
            }
            System.arraycopy(part, 0, result, filled, n);
            filled += n;
        }
        return result;
    }

    @Override
    public float evaluate(float value) {
        float result;

        float v = BitOps.clamp(value);
        if (getValues().length == 0) {
            result = v;
        } else if (getValues().length == 1) {
            // The exponent is the entry times 65535/256, so an entry of 512/65535 gives an
            // exponent of 2.0.
            result = (float) MathUtil.pow(v, (float) (getValues()[0] * 65535.0 / 256.0));
        } else {
            int max = getValues().length - 1;

            // i is the lower sample index and max is the index of the last sample.
            int i = TypeHelper.toInt(v * max, 13);

            // i == max is handled on its own because getValues()[i + 1] would be past the end of
            // the array.
            if (i != max) {
                // frac is the distance past sample i. With max 4, v 0.6 and i 2, frac is 0.4, and
                // the result lies 40% of the way from entry 2 to entry 3.
                float frac = (v * max) - i;

                v = getValues()[i] + (getValues()[i + 1] - getValues()[i]) * frac;

                // The interpolated value is capped at 1 from above only.
                result = (v > 1.0f) ? 1.0f : v;
            } else {
                result = getValues()[i];
            }
        }

        return result;
    }

    @Override
    public boolean isIdentity() {
        boolean result;

        if (getValues().length == 0) {
            result = true;
        } else if (getValues().length == 1) {
            // A single entry is identity when its derived exponent counts as unity for
            // BitOps.isUnity.
            result = BitOps.isUnity(getValues()[0] * 65535.0f / 256.0f);
        } else {
            int count = getValues().length - 1;

            result = true;

            for (int i = 0; i < getValues().length; i++) {
                // Each entry must lie within 1e-7 of the straight line i/count. For example, three
                // entries must be 0, 0.5 and 1.
                if (MathUtil.abs(getValues()[i] - ((float) i / count)) > 1e-7f) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.curveType) {
            throw new TagException();
        }
    }
}
