/*
 * Splits the span from minimum to maximum into equal integer-width bins, with arrays for per-bin
 * labels, counts and values sized to the bin count; updateCountRange then scans counts for their
 * extremes.
 */
package com.belvovio.signature.internal.shapes4;

class HistogramBins {
    private double minimum;
    private double maximum;
    private int valueCount;
    private SeriesLayoutProperties layoutProperties;

    int binCount;

    String[] labels;

    int[] counts;

    double[] values;

    int binWidth;

    int maxCount;

    int minCount;

    HistogramBins(double minimum, double maximum, int valueCount,
        SeriesLayoutProperties layoutProperties) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.valueCount = valueCount;
        this.layoutProperties = layoutProperties;
        this.maxCount = 0;
        this.minCount = 0;

        this.binCount = computeBinCount();

        // The width is rounded up to an integer, e.g. minimum 0, maximum 10 and 4 bins give 10 / 4
        // = 2.5, stored as 3.
        this.binWidth = (int)Math.ceil((this.maximum - this.minimum) / (double)this.binCount);

        this.labels = new String[this.binCount];
        this.counts = new int[this.binCount];
        this.values = new double[this.binCount];
    }

    /**
     * An explicit positive bin count from the layout wins; otherwise 1-3 values give 1 bin, 4-9
     * give 2, 10-15 give 3, and anything else, including 0 values, gives 4.
     */
    private int computeBinCount() {
        int binCount = 1;

        if (this.layoutProperties.getBins() != null && this.layoutProperties.getBins().getCount() > 0) {
            binCount = this.layoutProperties.getBins().getCount();
        }
        else {
            if (this.valueCount > 0 && this.valueCount <= 3) {
                binCount = 1;
            }
            else if (this.valueCount > 3 && this.valueCount <= 9) {
                binCount = 2;
            }
            else if (this.valueCount > 9 && this.valueCount <= 15) {
                binCount = 3;
            }
            else {
                binCount = 4;
            }
        }

        return binCount;
    }

    /**
     * Both extremes start at 0, so maxCount only rises for positive counts and minCount only falls
     * for negative ones.
     */
    void updateCountRange() {
        int binCount = this.counts.length;
        for (int i = 0; i < binCount; i++) {
            int num = this.counts[i];
            if (num > this.maxCount) {
                this.maxCount = num;
            }
            if (num < this.minCount) {
                this.minCount = num;
            }
        }
    }
}
