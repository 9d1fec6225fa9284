/*
 * Subtractive pseudo-random generator over a 56-slot table. The constructor spreads and mixes a
 * sequence derived from the seed, and nextInternal makes each value by subtracting two table
 * entries and storing the difference back. Every public method derives its result from
 * nextInternal, directly or through sample, so two instances built with the same seed give the
 * same sequence.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

@Serializable2
public class SubtractiveRandom {
    private int inext;
    private int inextp;
    private int[] seedArray = new int[56];

    public SubtractiveRandom() {
        this((int) System.currentTimeMillis());
    }

    public SubtractiveRandom(int seed) {
        int num = 161803398 - Math.abs(seed);

        seedArray[55] = num;
        int num2 = 1;
        int index = 1;

        do {
            // Positions step by 21 modulo 55, so index 1, 2 and 3 fill slots 21, 42 and 8. Each
            // slot gets the running value, and the next value is the previous one minus it,
            // wrapped by adding Integer.MAX_VALUE when negative.
            int num3 = (21 * index) % 55;
            seedArray[num3] = num2;
            num2 = num - num2;
            if (num2 < 0) {
                num2 += Integer.MAX_VALUE;
            }
            num = seedArray[num3];
            index++;
        } while (index < 55);

        for (int i = 1; i < 5; i++) {
            for (int j = 1; j < 56; j++) {
                // Four passes subtract from each slot the entry 31 positions ahead, wrapping
                // within 1..55; for example j=1 subtracts slot 32 and j=25 subtracts slot 1.
                seedArray[j] -= seedArray[1 + ((j + 30) % 55)];
                if (seedArray[j] < 0) {
                    seedArray[j] += Integer.MAX_VALUE;
                }
            }
        }

        inext = 0;
        // The cursors start 21 apart, so the first draw uses slots 1 and 22.
        inextp = 21;
        int k = 1;
    }

    private double sampleForLargeRange() {
        int importantSample = nextInternal();
        boolean signed = nextInternal() % 2 == 0;
        if (signed) {
            importantSample = -importantSample;
        }

        double d = importantSample;
        d += Integer.MAX_VALUE - 1;
        d /= 2.0 * Integer.MAX_VALUE - 1.0;

        return d;
    }

    private int nextInternal() {
        int inext = this.inext;
        int inextp = this.inextp;

        // Slot 0 is never read, because both cursors wrap from 55 back to 1.
        if (++inext >= 56) {
            inext = 1;
        }

        if (++inextp >= 56) {
            inextp = 1;
        }

        int retVal = this.seedArray[inext] - this.seedArray[inextp];
        if (retVal < 0) {
            retVal += Integer.MAX_VALUE;
        }

        this.seedArray[inext] = retVal;
        this.inext = inext;
        this.inextp = inextp;

        return retVal;
    }

    public int next() {
        return nextInternal();
    }

    public int next(int maxValue) {
        if (maxValue < 0)
            throw new ArgumentOutOfRangeException("maxValue", "Max value is less than min value.");

        return (int) (sample() * maxValue);
    }

    public int next(int minValue, int maxValue) {
        if (minValue > maxValue)
            throw new ArgumentOutOfRangeException("minValue", "Min value is greater than max value.");

        // The range is computed as long so that, for example, min -2e9 and max 2e9 give 4e9
        // without overflow and take the wide-range path.
        long range = (long) maxValue - minValue;
        if (range <= Integer.MAX_VALUE) {
            return ((int) (sample() * range)) + minValue;
        }

        return (int) ((long) (sampleForLargeRange() * range) + minValue);
    }

    public void nextBytes(byte[] buffer) {
        if (buffer == null)
            throw new ArgumentNullException("buffer");

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (nextInternal() % 256);
        }
    }

    public double nextDouble() {
        return sample();
    }

    protected double sample() {
        return nextInternal() * 4.656612875245797e-10;
    }
}
