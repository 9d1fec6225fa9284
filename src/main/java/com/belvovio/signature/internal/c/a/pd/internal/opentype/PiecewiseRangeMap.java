/*
 * Maps a value through the first span that contains it, searching every span built from
 * firstRanges before those built from secondRanges. A value that no span contains is returned
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayWrapper;

class PiecewiseRangeMap implements RangeMapping {
    private ElementCollection[] firstRanges;
    private ElementCollection[] secondRanges;

    public ElementCollection[] getFirstRanges() {
        return this.firstRanges;
    }

    public ElementCollection[] getSecondRanges() {
        return this.secondRanges;
    }

    public PiecewiseRangeMap(double[][] firstRanges, double[][] secondRanges) {
        this.firstRanges = new ElementCollection[ArrayWrapper.wrap(firstRanges, 1, true).getLength()];
        this.secondRanges = new ElementCollection[ArrayWrapper.wrap(secondRanges, 1, true).getLength()];
        // Each row is a flat list of start and end pairs, and the inner loop reads two entries per
        // step. So {0, 10, 20, 30} yields spans from 0 to 10 and from 20 to 30, while a row of odd
        // length throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < ArrayWrapper.wrap(firstRanges, 1, true).getLength(); ++index) {
            this.firstRanges[index] = new ElementCollection();
            for (int innerIndex = 0; innerIndex < ArrayWrapper.wrap(firstRanges[index]).getLength(); ++innerIndex) {
                this.firstRanges[index].add(new BoundedSpan(firstRanges[index][innerIndex], firstRanges[index][++innerIndex]));
            }
        }
        for (int index = 0; index < ArrayWrapper.wrap(secondRanges, 1, true).getLength(); ++index) {
            this.secondRanges[index] = new ElementCollection();
            for (int innerIndex = 0; innerIndex < ArrayWrapper.wrap(secondRanges[index]).getLength(); ++innerIndex) {
                // Second ranges hold AlignmentZone items, which contains and map cast to
                // BoundedSpan, so AlignmentZone must be a BoundedSpan.
                this.secondRanges[index].add(new AlignmentZone(secondRanges[index][innerIndex], secondRanges[index][++innerIndex]));
            }
        }
    }

    @Override
    public boolean contains(double value) {
        // Returns on the first hit, so a value lying in both a first and a second range is
        // reported once.
        for (ElementCollection firstRange : this.firstRanges) {
            for (Item item : firstRange) {
                if (((BoundedSpan) item).contains(value)) {
                    return true;
                }
            }
        }
        for (ElementCollection secondRange : this.secondRanges) {
            for (Item item : secondRange) {
                if (((BoundedSpan) item).contains(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public double map(double value) {
        // First ranges win: with {0, 10, 20, 30}, the value 25 is mapped by the span from 20 to 30
        // even if a second range also holds it, while 15 falls through to the second ranges.
        for (ElementCollection firstRange : this.firstRanges) {
            for (Item item : firstRange) {
                if (((BoundedSpan) item).contains(value)) {
                    return ((BoundedSpan) item).map(value);
                }
            }
        }
        for (ElementCollection secondRange : this.secondRanges) {
            for (Item item : secondRange) {
                if (((BoundedSpan) item).contains(value)) {
                    return ((BoundedSpan) item).map(value);
                }
            }
        }
        return value;
    }
}
