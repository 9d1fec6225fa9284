package com.belvovio.signature.internal.icc.profile;

/**
 * Base color table tag
 */
abstract class ColorTableBase extends IccTag {
    /**
     * Selects which size is used for the curve arrays
     */
    protected boolean useInputSize = true;
    /**
     * Number of input entries
     */
    protected byte inputSize = 0;
    /**
     * Sizes are signed bytes. A count above 127 turns negative and makes the array getters throw
     * NegativeArraySizeException.
     */
    protected byte outputSize = 0;
    /**
     * Both bounds start at the same value until setBounds changes them.
     */
    private int lowerBound = 1061109567;
    private int upperBound = 1061109567;
    protected ColorCurve[] inputCurves = null;
    private ClutTable clut = null;
    protected ColorCurve[] outputCurves = null;
    private MatrixTransform matrix = null;
    protected ColorCurve[] intermediateCurves = null;

    /**
     * Get input transformation curves
     */
    public ColorCurve[] getInputCurves() {
        if (this.inputCurves == null) {
            this.inputCurves = new ColorCurve[!useInputSize ? this.inputSize : this.outputSize];
        }
        return this.inputCurves;
    }

    /**
     * Colors modification table
     */
    public ClutTable getClut(byte inputSize, byte outputSize) {
        // The arguments are used only on the first call. Later calls return the cached table
        // whatever is passed.
        if (this.clut == null) {
            // Fields go first, then the arguments, which share their names with the fields.
            this.clut = ClutTable.create(this.inputSize, this.outputSize, inputSize, outputSize);
        }
        return this.clut;
    }

    /**
     * Output transformation curves
     */
    public ColorCurve[] getOutputCurves() {
        if (this.outputCurves == null) {
            // Allocated once, so later changes to useInputSize or the sizes do not resize it.
            // Length is inputSize when useInputSize is true, else outputSize.
            this.outputCurves = new ColorCurve[this.useInputSize ? this.inputSize : this.outputSize];
        }
        return this.outputCurves;
    }

    /**
     * Output transformation matrix
     */
    public MatrixTransform getMatrix(float[] matrix) {
        // Only the first matrix passed is kept. MatrixTransform rejects lengths other than 9 or
        // 12.
        if (this.matrix == null) {
            this.matrix = new MatrixTransform(matrix);
        }
        return this.matrix;
    }

    /**
     * Intermediate transformation curves
     */
    public ColorCurve[] getIntermediateCurves() {
        if (this.intermediateCurves == null) {
            this.intermediateCurves = new ColorCurve[this.useInputSize ? this.inputSize : this.outputSize];
        }
        return this.intermediateCurves;
    }

    /**
     * Set boundaries
     */
    public void setBounds(int lowerBound, int upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    /**
     * Use input size flag
     */
    public boolean isUseInputSize() {
        return useInputSize;
    }

    /**
     * Output entry size
     */
    public byte getOutputSize() {
        return outputSize;
    }

    /**
     * Get input transformation curves, null if not initialized
     */
    public ColorCurve[] peekInputCurves() {
        // The peek methods never allocate; they return null until the matching getter has run.
        return inputCurves;
    }

    /**
     * Get output transformation curves, null if not initialized
     */
    public ColorCurve[] peekOutputCurves() {
        return outputCurves;
    }

    /**
     * Get color table, null if not initialized
     */
    public ClutTable peekClut() {
        return clut;
    }

    /**
     * Get output transformation matrix, null if not initialized
     */
    public MatrixTransform peekMatrix() {
        return matrix;
    }

    /**
     * Get intermediate transformation curves, null if not initialized
     */
    public ColorCurve[] peekIntermediateCurves() {
        return intermediateCurves;
    }

    public boolean supportsDirect() {
        // Base tables report no direct support.
        return false;
    }
}
