/*
 * Reads a sampled tone curve and evaluates it on [0, 1]. An empty table means identity, a single
 * entry is an exponent, and a longer table is sampled at evenly spaced inputs and linearly
 * interpolated; isIdentity follows the same three cases.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

// Curve tag
class CurveTag extends ColorCurve {
    public CurveTag() {

    }

    @Override
    public void readFrom(IccBinaryReader binaryReader) {
        // The signature is checked before the rest of the tag is read.
        type = TypeHelper.castToInt32(Long.valueOf(binaryReader.readUInt32()), 10);
        validate();
        length = binaryReader.readUInt32();
        values = readValues(binaryReader, TypeHelper.castToInt32(Long.valueOf(binaryReader.readUInt32()), 10));
    }

    // Reads the entries in blocks so that storage grows only with the data actually present.
    private static float[] readValues(IccBinaryReader binaryReader, int count) {
        // Counts up to one block are read in one call; larger ones are read block by block into an
        // array that doubles but never exceeds count. For 10000 entries it grows from 4096 to
        // 8192, then to 10000.
        final int block = 4096;
        if (count <= block)
            return binaryReader.readFixed16Array(count);

        float[] result = new float[block];
        int read = 0;
        while (read < count) {
            float[] chunk = binaryReader.readFixed16Array(Math.min(count - read, block));
            // An empty chunk would leave read unchanged and loop forever.
            if (chunk.length == 0)
                throw new IccException();
            if (read + chunk.length > result.length) {
                int grown = (int) Math.min((long) count, Math.max((long) read + chunk.length, (long) result.length * 2));
                result = java.util.Arrays.copyOf(result, grown);
            }
            System.arraycopy(chunk, 0, result, read, chunk.length);
            read += chunk.length;
        }
        return result.length == read ? result : java.util.Arrays.copyOf(result, read);
    }


    @Override
    protected void validate() {
        if (type != 0x63757276) // "curv"
            throw new TagSignatureException();
    }

    @Override
    public boolean isIdentity() {
        if (getValues().length == 0)
            return true;

        if (getValues().length == 1) {
            return IccUtils.isUnity(values[0] * 65535f / 256f);
        }

        int m = values.length - 1;

        // Every entry must lie within 1e-7 of the even ramp a/m, such as 0, 0.5, 1 for three
        // entries.
        for (int a = 0; a < values.length; a++)
            if (MathUtil.abs(values[a] - (float) a / m) > 0.0000001f)
                return false;

        return true;
    }

    @Override
    public float evaluate(float x) {
        if (x < 0)
            x = 0;

        if (x > 1.0)
            x = 1.0f;

        if (values.length == 0)
            return x;

        if (values.length == 1)
            return (float) MathUtil.pow(x, (float) (values[0] * 65535.0 / 256.0));

        // For values {0, 0.2, 1} and x 0.75, x*m is 1.5, so i is 1, d is 0.5 and the result is
        // 0.6; x of exactly 1 gives i == m and returns the last entry without reading past the
        // end.
        int m = values.length - 1;
        int i = TypeHelper.castToInt32(Float.valueOf(x * m), 13);

        if (i == m)
            return values[i];

        float d = x * m - i;
        float q = values[i];
        float y = q + (values[i + 1] - q) * d;

        if (y > 1.0f)
            y = 1.0f;

        return y;
    }
}
