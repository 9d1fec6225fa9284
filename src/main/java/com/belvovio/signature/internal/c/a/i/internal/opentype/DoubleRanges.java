/*
 * Holds two lists of value intervals plus a pair of bounds, and answers whether a value falls in
 * any interval within the shared tolerance from FontMetricsOptions. Normalizing returns the value
 * unchanged, and the bounds are only stored and exposed.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class DoubleRanges implements Contours {
    private double[] firstRanges;
    private double[] secondRanges;
    private double lowerBound;
    private double upperBound;

    public DoubleRanges(double[] ranges, double[] diacriticalPoints, double minPoint, double maxPoint) {
        // Copies are taken so later changes to the caller's arrays don't alter the ranges. A null
        // argument leaves the field null.
        if (ranges != null) {
            this.firstRanges = (double[]) ranges.clone();
        }
        if (diacriticalPoints != null) {
            this.secondRanges = (double[]) diacriticalPoints.clone();
        }
        this.lowerBound = minPoint;
        this.upperBound = maxPoint;
    }

    public double[] getFirstRanges() {
        return this.firstRanges;
    }

    public double[] getSecondRanges() {
        return this.secondRanges;
    }

    public double getLowerBound() {
        return this.lowerBound;
    }

    public double getUpperBound() {
        return this.upperBound;
    }

    // Ranges are stored as consecutive bound pairs; a value matches if it lies within a pair, widened by the tolerance
    @Override
    public boolean contains(double value) {
        // Each array is read as pairs at even indexes, so it needs an even length. The second
        // clause accepts pairs written high-to-low: with tolerance 2, both [10, 20] and [20, 10]
        // match any value from 8 to 22.
        for (int i = 0; i < this.firstRanges.length; i += 2) {
            // The tolerance is read from the singleton on every check, so a setTolerance call
            // takes effect at once.
            if ((value >= this.firstRanges[i] - FontMetricsOptions.getInstance().getTolerance() && value <= this.firstRanges[i + 1] + FontMetricsOptions.getInstance().getTolerance()) || (value <= this.firstRanges[i] + FontMetricsOptions.getInstance().getTolerance() && value >= this.firstRanges[i + 1] - FontMetricsOptions.getInstance().getTolerance())) {
                return true;
            }
        }
        for (int i2 = 0; i2 < this.secondRanges.length; i2 += 2) {
            if ((value >= this.secondRanges[i2] - FontMetricsOptions.getInstance().getTolerance() && value <= this.secondRanges[i2 + 1] + FontMetricsOptions.getInstance().getTolerance()) || (value <= this.secondRanges[i2] + FontMetricsOptions.getInstance().getTolerance() && value >= this.secondRanges[i2 + 1] - FontMetricsOptions.getInstance().getTolerance())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public double normalize(double value) {
        return value;
    }
}
