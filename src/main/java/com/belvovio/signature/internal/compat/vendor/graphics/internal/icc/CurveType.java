/*
 * Reads a sampled tone curve and evaluates it. read checks the signature, takes a 32-bit entry
 * count and fills table through readEntries. evaluate then treats the table as empty (identity), a
 * single exponent, or evenly spaced samples joined by straight lines, and isIdentity applies the
 * same three cases.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.numeric.FloatHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.MathUtil;

import java.util.Arrays;

public class CurveType extends TransferCurve {
    /**
     * Entries are read at most this many at a time, so the array grows only as data actually
     * arrives rather than being sized from the declared count.
     */
    private static final int READ_CHUNK = 4096;
    @Override
    public void read(IccBinaryReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        this.reserved = reader.readUInt32();
        long count = reader.readUInt32();
        // The count is unsigned 32-bit; values above Integer.MAX_VALUE cannot index an array and
        // are treated as corrupt.
        if (count < 0 || count > Integer.MAX_VALUE) {
            throw new CorruptDataException();
        }
        this.table = readEntries(reader, (int) count);
    }

    /**
     * Example for count 10000: the array starts at 4096, grows to 8192 after the second chunk and
     * to 10000 after the third, doubling but never beyond count. A count of 0 returns an empty
     * array. If the reader yields fewer values than asked, the result is cut to what was read.
     */
    private static float[] readEntries(IccBinaryReader reader, int count) {
        float[] result = new float[Math.min(count, READ_CHUNK)];
        int filled = 0;
        while (filled < count) {
            int n = Math.min(count - filled, READ_CHUNK);
            float[] chunk = reader.readNormalizedUInt16s(n);
            int got = Math.min(chunk.length, n);
            if (filled + got > result.length) {
                result = Arrays.copyOf(result, (int) Math.max(filled + got, Math.min((long) count, result.length * 2L)));
            }
            System.arraycopy(chunk, 0, result, filled, got);
            filled += got;
            if (got < n) {
                return Arrays.copyOf(result, filled);
            }
        }
        return result;
    }

    @Override
    public float evaluate(float value) {
        float scaled;
        float absX = FloatHelper.clamp01(value);
        if (this.table.length == 0) {
            return absX;
        }
        if (this.table.length == 1) {
            // A single entry is an exponent: undoing the 65535 normalization and dividing by 256
            // turns a raw 512 into exponent 2.0.
            return (float) MathUtil.pow((double) absX, (double) ((float) (this.table[0] * 65535.0d / 256.0d)));
        }
        int last = this.table.length - 1;
        int discrete = TypeHelper.truncateToInt(absX * last, 13);
        // At x = 1 the index equals last; returning here avoids reading table[last + 1].
        if (discrete == last) {
            return this.table[discrete];
        }
        float rest = (absX * ((float) last)) - discrete;
        // Example: five entries and x = 0.3 give position 1.2, so the result is table[1] plus 0.2
        // of the step to table[2].
        scaled = this.table[discrete] + ((this.table[discrete + 1] - this.table[discrete]) * rest);
        if (scaled > 1.0f) {
            scaled = 1.0f;
        }
        return scaled;
    }

    @Override
    public boolean isIdentity() {
        if (getTable().length == 0) {
            return true;
        }
        if (getTable().length == 1) {
            return FloatHelper.isOne((this.table[0] * 65535.0f) / 256.0f);
        }
        int last = this.table.length - 1;
        for (int i = 0; i < this.table.length; i++) {
            // Example: three entries must be 0, 0.5 and 1, each within 1e-7.
            if (MathUtil.abs(this.table[i] - (((float) i) / ((float) last))) > 1.0E-7f) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1668641398) {
            throw new CorruptDataException();
        }
    }
}
