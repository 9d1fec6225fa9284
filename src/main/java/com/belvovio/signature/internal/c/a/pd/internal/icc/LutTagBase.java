/*
 * Shared state for lookup-table tags: channel counts, three sets of curves, a colour lookup table,
 * a matrix and two bounds. Each part is created on first request by an ensure method and returned
 * unchanged afterwards. inputChannels, outputChannels and useInputChannels must be set before the
 * ensure methods run, because array sizes and the table shape are fixed at creation and never
 * recomputed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

abstract class LutTagBase extends ProfileTag {
    protected boolean useInputChannels = true;
    protected byte inputChannels = 0;
    protected byte outputChannels = 0;
    protected CurveBase[] inputCurves = null;
    protected CurveBase[] outputCurves = null;
    protected CurveBase[] sampleCurves = null;
    private LookupTable clut = null;
    private Matrix2 matrix = null;
    private long lowerBound = 1061109567L;
    private long upperBound = 1061109567L;

    public CurveBase[] ensureInputCurves() {
        if (this.inputCurves == null) {
            // & 255 reads the byte count as unsigned, so a stored -1 gives 255 curves. When
            // useInputChannels is true, input curves are sized by outputChannels, the reverse of
            // output and sample curves.
            this.inputCurves = new CurveBase[(!this.useInputChannels) ? (this.inputChannels & 255) : (this.outputChannels & 255)];
        }
        return this.inputCurves;
    }
    
    /**
     * Only the first call's gridPoints and size take effect; later calls return the existing table
     * whatever they pass.
     */
    public LookupTable ensureClut(byte gridPoints, byte size) {
        LookupTable result = this.clut;
        if (result == null) {
            result = LookupTable.create(this.inputChannels, this.outputChannels, gridPoints, size);
            this.clut = result;
        }
        return result;
    }
    
    public CurveBase[] ensureOutputCurves() {
        if (this.outputCurves == null) {
            this.outputCurves = new CurveBase[(this.useInputChannels) ? (this.inputChannels & 255) : (this.outputChannels & 255)];
        }
        return this.outputCurves;
    }
    
    /**
     * The matrix is built from the first array passed in; later arguments are ignored.
     */
    public Matrix2 ensureMatrix(float[] matrix) {
        Matrix2 result = this.matrix;
        if (result == null) {
            result = new Matrix2(matrix);
            this.matrix = result;
        }
        return result;
    }
    
    public CurveBase[] ensureSampleCurves() {
        if (this.sampleCurves == null) {
            this.sampleCurves = new CurveBase[(this.useInputChannels) ? (this.inputChannels & 255) : (this.outputChannels & 255)];
        }
        return this.sampleCurves;
    }
    
    /**
     * Both bounds keep their shared starting value until this replaces them.
     */
    public void setBounds(long lowerBound, long upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }
    
    public boolean isUseInputChannels() {
        return this.useInputChannels;
    }
    
    public byte getInputChannels() {
        return this.inputChannels;
    }
    
    public byte getOutputChannels() {
        return this.outputChannels;
    }
    
    public CurveBase[] getInputCurves() {
        return this.inputCurves;
    }
    
    public CurveBase[] getOutputCurves() {
        return this.outputCurves;
    }
    
    public CurveBase[] getSampleCurves() {
        return this.sampleCurves;
    }
    
    public LookupTable getClut() {
        return this.clut;
    }
    
    public Matrix2 getMatrix() {
        return this.matrix;
    }
    
    /**
     * Returns false here; as a non-final method it can be overridden.
     */
    public boolean usesMatrix() {
        return false;
    }
}
