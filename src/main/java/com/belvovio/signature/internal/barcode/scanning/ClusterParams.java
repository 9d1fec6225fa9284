/*
 * Holds tolerance settings as public double fields, with defaults set in the field initializers
 * and a three-row size ratio table built by the default constructor. The copy constructor
 * duplicates every scalar and deep-copies sizeRatioTable row by row, so editing a copy's table
 * leaves the source untouched.
 */
package com.belvovio.signature.internal.barcode.scanning;

/**
 * Tolerance parameters for grouping scan results.
 */
public class ClusterParams {
    public double minWidthFactor = 1;
    public double minHeightFactor = 1;
    public double maxWidthFactor = 5;
    public double maxHeightFactor = 2;
    /**
     * Stays null until a constructor fills it; both constructors in this class set it.
     */
    public double[][] sizeRatioTable = null;
    public double minAspect = 1;
    public double maxAspect = 3;
    public double maxOffset = 7;
    public double maxGap = 20;
    public double minGap = 2;
    public double minCount = 3;
    public double maxCount = 2;
    public double maxIterations = 3;

    public ClusterParams() {
        // Each row holds two values; for example, the second row is 1 and 2.5.
        sizeRatioTable = new double[][] { new double[] { 0.5, 1.5 }, new double[] { 1, 2.5 }, new double[] { 1.5, 3 } };
    }

    /**
     * src.sizeRatioTable must be non-null, or the length read throws NullPointerException. Each
     * row keeps its own length.
     */
    public ClusterParams(ClusterParams src) {
        minWidthFactor = src.minWidthFactor;
        minHeightFactor = src.minHeightFactor;
        maxWidthFactor = src.maxWidthFactor;
        maxHeightFactor = src.maxHeightFactor;
        sizeRatioTable = new double[src.sizeRatioTable.length][];
        for (int i = 0; i < sizeRatioTable.length; i++) {
            sizeRatioTable[i] = new double[src.sizeRatioTable[i].length];
            System.arraycopy(src.sizeRatioTable[i], 0, sizeRatioTable[i], 0, sizeRatioTable[i].length);
        }
        minAspect = src.minAspect;
        maxAspect = src.maxAspect;
        maxOffset = src.maxOffset;
        maxGap = src.maxGap;
        minGap = src.minGap;
        minCount = src.minCount;
        maxCount = src.maxCount;
        maxIterations = src.maxIterations;
    }
}
