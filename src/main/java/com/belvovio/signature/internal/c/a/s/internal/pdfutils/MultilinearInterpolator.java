/*
 * Evaluates a sampled function at one point by multilinear interpolation over a flat table of
 * integer samples. For each dimension the caller gives the point's position (steps) and the two
 * grid indices around it. interpolate recurses one dimension at a time, reading table rows through
 * computeIndex at the last dimension and blending pairs on the way back up. Where both indices are
 * equal, that dimension is taken as is without blending.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfutils;

import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Multi-dimensional interpolator
 */
public class MultilinearInterpolator {

    /**
     * Sampling steps along each dimension
     */
    private float[] steps;

    /**
     * Lower coordinate for each dimension (array index)
     */
    private int[] lowerBounds;

    /**
     * Upper coordinate for each dimension (array index)
     */
    private int[] upperBounds;

    /**
     * Number of dimensions
     */
    private int dimensionCount;

    /**
     * Number of returned values
     */
    private int outputLength;

    /**
     * Range for each dimension
     */
    private ObjectList weights;

    /**
     * Table of sample values
     */
    private int[][] table;

    public MultilinearInterpolator(float[] steps, int[] lowerBounds, int[] upperBounds, int outputLength,
                                   ObjectList weights, int[][] table) {
        this.steps = steps;
        this.lowerBounds = lowerBounds;
        this.upperBounds = upperBounds;

        // The dimension count comes from steps, so lowerBounds, upperBounds and weights need at
        // least as many entries.
        this.dimensionCount = steps.length;
        this.outputLength = outputLength;
        this.weights = weights;
        this.table = table;
    }

    public final float[] interpolate() {
        // One index array is shared by the whole recursion: each level writes its own slot before
        // recursing, and deeper levels write only later slots.
        return interpolateDimension(new int[dimensionCount], 0);
    }

    private float[] interpolateDimension(int[] index, int dimension) {
        float[] result = new float[outputLength];

        // base case
        if (dimension == steps.length - 1) {
            // Every slot of index is fixed at this point, so each branch reads whole table rows,
            // each at least outputLength long.
            if (lowerBounds[dimension] == upperBounds[dimension]) {
                // only single sample
                index[dimension] = lowerBounds[dimension];
                int tableIndex = computeIndex(index);

                int[] sample = table[tableIndex];
                for (int component = 0; component < outputLength; component++)
                    result[component] = sample[component];

            } else {
                // interpolate between two samples
                index[dimension] = lowerBounds[dimension];
                int lowerTableIndex = computeIndex(index);

                index[dimension] = upperBounds[dimension];
                int upperTableIndex = computeIndex(index);

                int[] lowerSample = table[lowerTableIndex];
                int[] upperSample = table[upperTableIndex];

                for (int component = 0; component < outputLength; component++)
                    result[component] = lerp(steps[dimension], lowerBounds[dimension], upperBounds[dimension],
                            lowerSample[component], upperSample[component]);
            }

        }
        // recursive case
        else {
            if (lowerBounds[dimension] == upperBounds[dimension]) {
                // from one previous dimension
                index[dimension] = lowerBounds[dimension];

                result = interpolateDimension(index, dimension + 1);
            } else {
                // from lower index of current dimension
                index[dimension] = lowerBounds[dimension];
                // When every dimension has two distinct indices, each level doubles the calls,
                // giving up to 2^d table reads; three dimensions read 8 rows.
                float[] lowerDimension = interpolateDimension(index, dimension + 1);

                // to upper index of current dimension
                index[dimension] = upperBounds[dimension];
                float[] upperDimension = interpolateDimension(index, dimension + 1);

                for (int component = 0; component < outputLength; component++)
                    result[component] = lerp(steps[dimension], lowerBounds[dimension], upperBounds[dimension],
                            lowerDimension[component], upperDimension[component]);
            }
        }

        return result;
    }

    /**
     * Linear interpolation
     */
    protected final float lerp(float step, float lowerIndex, float upperIndex,
                               float value1, float value2) {
        // A step of 2.25 between indices 2 and 3 with values 10 and 30 gives 10 + 0.25 * 20 = 15;
        // equal indices would divide by zero, which is why interpolateDimension branches on them
        // first.
        return value1 + (step - lowerIndex) * (value2 - value1) / (upperIndex - lowerIndex);
    }

    /**
     * Converts geometry index to flat one
     */
    private int computeIndex(int[] n) {
        int i = 0;
        int m = 1;

        // Weights serve as the sample count of each dimension and are turned into strides, with
        // dimension 0 varying fastest.
        float[] weights = this.weights.toFloatArray();
        int nLength = n.length;

        // m starts as the product of the counts of all dimensions but the last, which is the
        // stride of the last dimension.
        for (int j = nLength - 2; j >= 0; j--)
            m *= TypeHelper.convertFloat(weights[j], 13);

        // Walks from the last dimension down, dividing m by one count each step, with the j - 1
        // check stopping before weights[-1]; counts [4, 3] and index [2, 1] give m = 4, i = 4,
        // then m = 1, i = 6.
        for (int j = nLength - 1; j >= 0; j--) {
            i += (m * n[j]);

            if (j - 1 >= 0)
                m /= TypeHelper.convertFloat(weights[j - 1], 13);
        }

        return i;
    }
}
