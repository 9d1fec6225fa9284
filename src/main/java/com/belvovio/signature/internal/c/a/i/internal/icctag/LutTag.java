/*
 * Shared state for lookup-table tags: channel counts, three curve arrays, a CLUT and a matrix. All
 * of these are created lazily by the ensure* methods while a subclass reads, then exposed through
 * getters. Each ensure* builds its object once and returns the same one afterwards, so arguments
 * on later calls are ignored and channel counts must be set before the first call. setup is an
 * empty hook that subclasses extend.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.c.a.i.internal.icctransform.ClutTransform;
import com.belvovio.signature.internal.c.a.i.internal.icctransform.MatrixTransform;

public abstract class LutTag extends BaseTag {
    /**
     * With true, curvesB and curvesM hold one curve per input channel and curvesA one per output
     * channel; false swaps this.
     */
    protected boolean useInputCount = true;
    protected byte inputChannels = 0;
    protected byte outputChannels = 0;
    protected TransferCurve[] curvesA = null;
    protected TransferCurve[] curvesB = null;
    protected TransferCurve[] curvesM = null;
    private ClutTransform clut = null;
    private MatrixTransform matrix = null;

    public TransferCurve[] ensureCurvesA() {
        if (curvesA == null) {
            curvesA = new TransferCurve[!useInputCount ? inputChannels : outputChannels];
        }

        return curvesA;
    }

    public ClutTransform ensureClut(byte precissionBytes, byte vectorLength) {
        if (clut == null) {
            clut = ClutTransform.create(inputChannels, outputChannels, precissionBytes, vectorLength);
        }

        return clut;
    }

    public TransferCurve[] ensureCurvesB() {
        if (curvesB == null) {
            curvesB = new TransferCurve[useInputCount ? inputChannels : outputChannels];
        }

        return curvesB;
    }

    public MatrixTransform ensureMatrix(float[] matrix3) {
        if (matrix == null) {
            matrix = new MatrixTransform(matrix3);
        }

        return matrix;
    }

    public TransferCurve[] ensureCurvesM() {
        if (curvesM == null) {
            curvesM = new TransferCurve[useInputCount ? inputChannels : outputChannels];
        }

        return curvesM;
    }

    /**
     * Does nothing here; Lut8Tag calls it after building its matrix.
     */
    public void setup(long colorTag, long graphTag) {
    }

    public boolean isUseInputCount() {
        return useInputCount;
    }

    public byte getInputChannels() {
        return inputChannels;
    }

    public byte getOutputChannels() {
        return outputChannels;
    }

    /**
     * Getters return the stored arrays and objects, or null when the matching ensure* was never
     * called.
     */
    public TransferCurve[] getCurvesA() {
        return curvesA;
    }

    public TransferCurve[] getCurvesB() {
        return curvesB;
    }

    public TransferCurve[] getCurvesM() {
        return curvesM;
    }

    public ClutTransform getClut() {
        return clut;
    }

    public MatrixTransform getMatrix() {
        return matrix;
    }

    public boolean isSixteenBit() {
        return false;
    }
}
