package com.belvovio.signature.internal.codec.lossy;

import com.belvovio.signature.internal.c.a.i.internal.prediction.CodecTables;

/**
 * Deterministic subtractive pseudo-random generator producing scaled random values.
 */
public class Vp8RandomGenerator
{
    private final int scale;
    private final int[] seedTable;
    private int readIndex;
    private int writeIndex;

    /**
     * Constructs the generator with an amplitude scale.
     *
     * @param coverage Amplitude factor, clamped to [0, 1].
     */
    public Vp8RandomGenerator(float coverage)
    {
        // Cloned so generators do not share state. The indices wrap at 55, so the table needs at
        // least 55 entries.
        this.seedTable = CodecTables.segmentTable.clone();
        this.readIndex = 0;
        this.writeIndex = 31;

        // The scale runs from 0 to 256. NaN fails both comparisons and casts to 0.
        long norm = coverage < 0 ? 0 : (coverage > 1 ? 256 : (long) (coverage * 256.0f));
        this.scale = (int) norm;
    }

    /**
     * Returns a scaled pseudo-random value with the specified number of bits.
     *
     * @param neededBits The number of bits requested (must not exceed 23).
     * @return Randomly generated value with specified bit-width.
     * @throws com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception if neededBits + 8 exceeds 31.
     */
    public int nextBits(int neededBits)
    {
        // This bound keeps shifted * scale within an int: at 23 bits, 2^22 * 256 = 2^30.
        if (neededBits + 8 > 31)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("RandomBits numBits error!");
        }

        int delta = seedTable[readIndex] - seedTable[writeIndex];

        if (delta < 0)
        {
            // Adding 2^31 by wrapping keeps every seed non-negative.
            delta -= Integer.MIN_VALUE;
        }

        seedTable[readIndex] = delta;

        readIndex = (readIndex + 1 == 55) ? 0 : readIndex + 1;
        writeIndex = (writeIndex + 1 == 55) ? 0 : writeIndex + 1;

        long bitsLong = ((((long) delta & 0xFFFFFFFFL) & 0xFFFFFFFFL) << 1);
        // Yields a signed value of neededBits bits. Adding 2^(n-1) after scaling recentres it, so
        // 8 bits at full scale give 0 to 255.
        long shifted = (int) bitsLong >> (32 - neededBits);

        return (((int) shifted * scale) >> 8) + (1 << (neededBits - 1));
    }
}
