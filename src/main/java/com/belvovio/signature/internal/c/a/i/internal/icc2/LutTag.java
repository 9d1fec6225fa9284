/*
 * Shared state for LUT-style tags: channel counts, a matrix-first flag, optional input, CLUT and
 * output curve arrays, a CLUT, a matrix, and the colour-space pair that IccProfileReader sets for
 * A2B and B2A tags. Subclasses set the channel counts and matrixFirst before calling the ensure
 * methods. Each ensure method creates its part on the first call and returns that same instance
 * afterwards, so the arguments of any later call are ignored.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

/*package*/ abstract class LutTag extends ProfileTag {
    /**
     * Matrix first
     */
    protected boolean matrixFirst = true;

    /**
     * Input channels
     */
    protected byte inputChannels = 0;

    /**
     * Output channels
     */
    protected byte outputChannels = 0;

    /**
     * Lower bound ('????' signature until set)
     */
    private int lowerBound = 0x3f3f3f3f;

    /**
     * Upper bound ('????' signature until set)
     */
    private int upperBound = 0x3f3f3f3f;

    /**
     * Input curves
     */
    protected ToneCurve[] inputCurves = null;

    /**
     * Clut
     */
    private Clut clut = null;

    /**
     * Output curves
     */
    protected ToneCurve[] outputCurves = null;

    /**
     * Matrix
     */
    private ColorMatrix2 matrix = null;

    /**
     * Clut curves
     */
    protected ToneCurve[] clutCurves = null;

    /**
     * Ensures input curves
     */
    public ToneCurve[] ensureInputCurves() {
        if (inputCurves == null) {
            // Sized by outputChannels when matrixFirst is true and by inputChannels otherwise;
            // e.g. 3 inputs, 4 outputs and matrixFirst true give 4 curves.
            inputCurves = new ToneCurve[!matrixFirst ? inputChannels : outputChannels];
        }
        return inputCurves;
    }

    /**
     * Ensures the clut
     */
    public Clut ensureClut(byte pointsPerDimension, byte outputChannels) {
        if (clut == null) {
            // The parameter outputChannels shadows the field, so the field is passed as
            // this.outputChannels and the parameter is passed last.
            clut = Clut.create(inputChannels,
                    this.outputChannels, pointsPerDimension, outputChannels);
        }
        return clut;
    }

    /**
     * Ensures output curves
     */
    public ToneCurve[] ensureOutputCurves() {
        if (outputCurves == null) {
            // The opposite rule to the input curves: inputChannels when matrixFirst is true,
            // otherwise outputChannels.
            outputCurves = new ToneCurve[matrixFirst ? inputChannels : outputChannels];
        }
        return outputCurves;
    }

    /**
     * Ensures the matrix
     */
    public ColorMatrix2 ensureMatrix(float[] elements) {
        if (matrix == null) {
            // The ColorMatrix2 constructor accepts only 9 or 12 elements and throws
            // ArgumentException otherwise, leaving the matrix null.
            matrix = new ColorMatrix2(elements);
        }
        return matrix;
    }

    /**
     * Ensures clut curves
     */
    public ToneCurve[] ensureClutCurves() {
        if (clutCurves == null) {
            // Sized like the output curves.
            clutCurves = new ToneCurve[matrixFirst ? inputChannels : outputChannels];
        }
        return clutCurves;
    }

    /**
     * Sets the bounds
     */
    public void setBounds(int colorSpace, int pcs) {
        // The first argument becomes the lower bound and the second the upper bound, replacing the
        // '????' defaults.
        lowerBound = colorSpace;
        upperBound = pcs;
    }

    /**
     * Gets whether the matrix comes first.
     */
    public boolean isMatrixFirst() {
        return matrixFirst;
    }

    public byte getInputChannels() {
        return inputChannels;
    }

    public boolean isMatrixOnly() {
        // Always false at this level; a subclass may override it.
        return false;
    }

    public byte getOutputChannels() {
        return outputChannels;
    }

    public ToneCurve[] getInputCurves() {
        return inputCurves;
    }

    public ToneCurve[] getOutputCurves() {
        return outputCurves;
    }

    public ToneCurve[] getClutCurves() {
        return clutCurves;
    }

    public Clut getClut() {
        return clut;
    }

    public ColorMatrix2 getMatrix() {
        return matrix;
    }
}
