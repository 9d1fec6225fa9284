package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.MathUtils;

import java.util.Arrays;

/**
 * Collects two groups of rings from a flat stream of numbers. Each group starts with its ring
 * count, and a negative value ends the current ring.
 */
class PolyBuilder {
    private boolean closed = false;
    private double[][] primaryRings;
    private double[][] secondaryRings;
    private int primaryCount;
    private int secondaryCount;
    private int currentIndex;

    public PolyBuilder() {
    }

    // Indicates whether the builder has been closed
    public boolean isClosed() {
        return closed;
    }

    // Returns the collected secondary rings
    public double[][] getSecondaryRings() {
        return secondaryRings;
    }

    // Returns the collected primary rings
    public double[][] getPrimaryRings() {
        return primaryRings;
    }

    // Closes the builder
    public void close() {
        // Dropping both arrays means the next addValue is taken as a new primary ring count.
        closed = true;
        primaryRings = null;
        secondaryRings = null;
    }

    // Reopens the builder
    public void open() {
        // Only clears the flag; rings that are already collected stay in place.
        closed = false;
    }

    // Processes the given value: the first value of each ring group is its count, a negative value ends a ring
    public void addValue(double value) {
        // The value is truncated to an int, so a count of 2.9 reads as 2.
        double dval = value;
        int ival = (int) dval;
        if (primaryRings == null) {
            primaryCount = ival;
            primaryRings = new double[primaryCount][];
        } else if (primaryCount > 0) {
            // The current ring index is the total ring count minus the rings still open; with 3
            // rings and 3 remaining it is ring 0. Values are stored as absolute values, so the
            // sign serves only as the end marker.
            int ring = com.belvovio.signature.internal.array.BaseArray.fromArray(primaryRings, 1, true).getCount() - primaryCount;
            primaryRings[ring] = grow(primaryRings[ring], currentIndex + 1);
            primaryRings[ring][currentIndex++] = MathUtils.abs(dval);
            if (dval < 0) {
                primaryCount--;
                currentIndex = 0;
            }
        } else if (secondaryRings == null) {
            secondaryCount = ival;
            secondaryRings = new double[secondaryCount][];
        } else if (secondaryCount > 0) {
            int ring = com.belvovio.signature.internal.array.BaseArray.fromArray(secondaryRings, 1, true).getCount() - secondaryCount;
            secondaryRings[ring] = grow(secondaryRings[ring], currentIndex + 1);
            secondaryRings[ring][currentIndex++] = MathUtils.abs(dval);
            if (dval < 0) {
                secondaryCount--;
                currentIndex = 0;
            }
        }
    }

    // Returns the ring extended to the given size, or a new ring when none exists yet
    private static double[] grow(double[] ring, int size) {
        return ring == null ? new double[size] : Arrays.copyOf(ring, size);
    }
}
