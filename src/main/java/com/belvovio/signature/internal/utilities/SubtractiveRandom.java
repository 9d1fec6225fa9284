/*
 * The constructor fills slots 1..55 of the state table from the seed in a scattered order, then
 * mixes the table in four passes. nextRaw advances two cursors that stay 21 slots apart, stores
 * the difference of their entries and returns it. nextUnit, nextDouble and nextIntBelow all scale
 * that raw value, so each call advances the sequence by one step.
 */
package com.belvovio.signature.internal.utilities;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

// Subtractive pseudo-random number generator backed by a 55-entry state table.
public class SubtractiveRandom {
    private static final int MODULUS = Integer.MAX_VALUE;
    private static final int SEED_BASE = 161803398;
    /**
     * Index 0 is never read or written; the loops and cursors use slots 1 through 55.
     */
    private final int[] state;
    private int nextIndex;
    private int secondIndex;

    /**
     * Always seeds with 1, so every instance made here produces the same sequence.
     */
    public static SubtractiveRandom create() {
        return new SubtractiveRandom();
    }

    protected SubtractiveRandom() {
        this(1);
    }

    public SubtractiveRandom(int seed) {
        this.state = new int[56];
        // Integer.MIN_VALUE is mapped to Integer.MAX_VALUE before taking the absolute value, since
        // its magnitude does not fit in an int. A seed and its negation therefore give the same
        // sequence.
        int baseValue = 161803398 - (seed == -2147483648 ? Integer.MAX_VALUE : MathUtils.abs(seed));
        this.state[55] = baseValue;
        int previousValue = 1;

        int k;
        int j;
        // Values are placed at 21 * i % 55, which scatters consecutive steps across the table.
        for (int i = 1; i < 55; ++i) {
            k = 21 * i % 55;
            this.state[k] = previousValue;
            previousValue = baseValue - previousValue;
            if (previousValue < 0) {
                previousValue += Integer.MAX_VALUE;
            }

            baseValue = this.state[k];
        }

        for (k = 1; k < 5; ++k) {
            for (j = 1; j < 56; ++j) {
                this.state[j] -= this.state[1 + (j + 30) % 55];
                if (this.state[j] < 0) {
                    this.state[j] += Integer.MAX_VALUE;
                }
            }
        }

        this.nextIndex = 0;
        // The cursors start 21 apart, so the first call reads slots 1 and 22.
        this.secondIndex = 21;
        k = 1;
    }

    protected double nextUnit() {
        return (double) this.nextRaw() * 4.656612875245797E-10D;
    }

    private int nextRaw() {
        int next = this.nextIndex;
        int second = this.secondIndex;
        // Both cursors wrap from 55 back to 1, which keeps them the same distance apart.
        ++next;
        if (next >= 56) {
            next = 1;
        }

        ++second;
        if (second >= 56) {
            second = 1;
        }

        int value = this.state[next] - this.state[second];
        if (value == Integer.MAX_VALUE) {
            --value;
        }

        // Negative differences are wrapped by adding Integer.MAX_VALUE, so the stored and returned
        // value is never negative.
        if (value < 0) {
            value += Integer.MAX_VALUE;
        }

        this.state[next] = value;
        this.nextIndex = next;
        this.secondIndex = second;
        return value;
    }

    public int nextInt() {
        return this.nextRaw();
    }

    public int nextIntBelow(int maxValue) {
        // The unit fraction is multiplied by maxValue and narrowed to an int through
        // TypeHelper.castToInt.
        return TypeHelper.castToInt(this.nextUnit() * (double) maxValue);
    }

    public double nextDouble() {
        return this.nextUnit();
    }
}
