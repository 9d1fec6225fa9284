package com.belvovio.signature.internal.c.a.pd.internal.function;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents stitching function.
 */
public class StitchingFunction extends Function {
    Function[] functions;
    float[] bounds;
    float[] encode;
    private float[] values;
    private float[] derivedValues;

    /**
     * Constructs the object based on domain, range and constituent functions, bounds and encode parameters.
     *
     * @param domain    Domain for the function.
     * @param range     Range for the function.
     * @param functions Functions to construct this stitching function.
     * @param bounds    Bounds for the functions.
     * @param encode    Encoding for the functions.
     */
    public StitchingFunction(float[] domain, float[] range, Function[] functions, float[] bounds, float[] encode) {
        super(domain, range);

        this.functions = functions;
        this.bounds = bounds;
        this.encode = encode;
    }

    @Override
    public void setRange(int outputCount, float[] range) {
        throw new RuntimeException("Method is not implemented");
    }

    @Override
    public void prepare(int outputCount) {
        // Values are computed only once.
        if (values == null || derivedValues == null) {
            // A single function needs no stitching.
            if (functions.length == 1) {
                // The single function is prepared with the same outputCount and its arrays are
                // taken as returned. Bounds and encode are not read on this path.
                functions[0].prepare(outputCount);
                values = functions[0].getValues();
                derivedValues = functions[0].getDerivedValues();
            } else {
                // For k functions there must be exactly k - 1 bounds. The domain ends supply the
                // outer limits.
                if (bounds != null && bounds.length == (functions.length - 1)) {
                    float[] rangePattern = null;
                    List<Float> canonicalizedRange = new ArrayList<>();
                    List<Float> derivedCanonicRangeList = new ArrayList<>();
                    float[] derivedRange;

                    // Each function needs its own pair of encode values. Entries past
                    // functions.length * 2 are ignored.
                    if (encode == null || encode.length < functions.length * 2) {
                        throw new RuntimeException("Illegal argument: encode length doesn't correspond functions length.");
                    }

                    for (int i = 0; i < functions.length; i++) {
                        float e1 = encode[i * 2];
                        float e2 = encode[i * 2 + 1];

                        // If it is the last element.
                        float r2 = i == bounds.length ? domain[1] : bounds[i];
                        // If it is the first element.
                        float r1 = i == 0 ? domain[0] : bounds[i - 1];

                        // Function i covers [bounds[i-1], bounds[i]], with the domain ends used
                        // for the first and last. For domain [0 1], bounds [0.3 0.6] and three
                        // functions this gives [0 0.3], [0.3 0.6] and [0.6 1]. The subrange is set
                        // before the values are read below.
                        functions[i].setRange(outputCount, new float[]{r1, r2});

                        rangePattern = functions[i].getValues();
                        derivedRange = functions[i].getDerivedValues();

                        int j;

                        // If encode parameters are [0 1], keep order of function values.
                        if ((e1 == 0f) && (e2 == 1f)) {
                            for (j = 0; j < rangePattern.length; j++) {
                                canonicalizedRange.add(rangePattern[j]);
                                for (int m = 0; m < outputCount; m++) {
                                    // derivedRange holds outputCount entries per value, so the
                                    // block for value j starts at j * outputCount.
                                    derivedCanonicRangeList.add(derivedRange[j * outputCount + m]);
                                }
                            }

                            // If encode parameters are [1 0], then reverse order of derived values.
                        } else if ((e1 == 1f) && (e2 == 0f)) {
                            for (j = 0; j < rangePattern.length; j++) {
                                canonicalizedRange.add(rangePattern[j]);
                            }

                            // j equals rangePattern.length here. Values keep their order while
                            // derived blocks are appended last first. With 3 values and
                            // outputCount 2 the blocks come from indices 4-5, 2-3, then 0-1.
                            for (int k = j - 1; k > -1; k--) {
                                for (int m = 0; m < outputCount; m++) {
                                    derivedCanonicRangeList.add(derivedRange[k * outputCount + m]);
                                }
                            }
                        }

                        // When the subrange ends exactly at 1, the last value collected so far is
                        // rounded to a whole number, e.g. 0.9999 becomes 1.
                        if (r2 == 1f) {
                            canonicalizedRange.set(canonicalizedRange.size() - 1, (float) (Math.round(canonicalizedRange.get(canonicalizedRange.size() - 1))));
                        }
                    }

                    // Values and derived values of all functions are concatenated in function
                    // order.
                    values = toFloatArray(canonicalizedRange);
                    derivedValues = toFloatArray(derivedCanonicRangeList);
                } else {
                    throw new RuntimeException("Illegal argument: bounds length " + " doesn't correspond functions length.");
                }
            }
        }
    }

    @Override
    public float[] getValues() {
        return values;
    }

    @Override
    public float evaluate(float[] x0) {
        throw new RuntimeException("Method is not implemented");
    }

    @Override
    public float[] getDerivedValues() {
        return derivedValues;
    }

    /**
     * Converts array of Float to array of float.
     */
    protected float[] toFloatArray(List<Float> l) {
        float[] res = new float[l.size()];

        for (int i = 0; i < l.size(); i++) {
            res[i] = l.get(i);
        }

        return res;
    }
}
