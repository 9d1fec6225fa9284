/*
 * Shared state for LUT tags: channel counts, three curve arrays, a CLUT, a matrix and a range. The
 * get methods create each array or object on their first call from the current channel counts, so
 * they must be called only after the counts are read. The peek methods return the fields as they
 * are, which may be null. extendedCounts decides which channel count sizes each curve array.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.colorlookup.ColorLookupTable;
import com.belvovio.signature.internal.colorlookup.ColorMatrix2;

public abstract class LutTag extends TagData {

    /**
     * When true, input curves are sized by outputChannels and the matrix and output curves by
     * inputChannels; false flips all three.
     */
    protected boolean extendedCounts = true;
    protected byte inputChannels = 0;
    protected byte outputChannels = 0;

    protected ToneCurve[] inputCurves = null;
    protected ToneCurve[] outputCurves = null;
    protected ToneCurve[] matrixCurves = null;

    private ColorLookupTable clut = null;
    private ColorMatrix2 matrix = null;

    /**
     * Both bounds share this starting value until setRange replaces them.
     */
    private long rangeMin = 1061109567;
    private long rangeMax = 1061109567;

    public final ToneCurve[] getInputCurves()
    {
        // The array length is fixed on the first call; later changes to the channel counts do not
        // resize it.
        return (inputCurves == null)
                ? (inputCurves = new ToneCurve[extendedCounts ? outputChannels : inputChannels])
                : inputCurves;
    }

    /**
     * color lookup table based on data
     *
     */
    public final ColorLookupTable getClut(byte inEntrySize, byte outEntrySize)
    {
        // The entry sizes are used only on the first call; later arguments are ignored and the
        // existing table is returned.
        return (clut == null)
                ? (clut = ColorLookupTable.create(inputChannels, outputChannels, inEntrySize, outEntrySize))
                : clut;
    }

    public final ToneCurve[] getOutputCurves()
    {
        return (outputCurves == null)
                ? (outputCurves = new ToneCurve[extendedCounts ? inputChannels : outputChannels])
                : outputCurves;
    }

    public final ColorMatrix2 getMatrixTag(float[] matrix) {
        // The argument is used only when no matrix exists yet; otherwise the first matrix is
        // returned unchanged.
        return (this.matrix == null) ? (this.matrix = new ColorMatrix2(matrix)) : this.matrix;
    }

    public final ToneCurve[] getMatrixCurves() {
        return (matrixCurves == null)
                ? (matrixCurves = new ToneCurve[extendedCounts ? inputChannels : outputChannels])
                : matrixCurves;
    }

    public boolean isWide() {
        return false;
    }

    /**
     * Sets range attribute
     *
     */
    public void setRange(long min, long max)
    {
        // Only stores the bounds; Lut8Type overrides this to build its matrix first.
        rangeMin = min;
        rangeMax = max;
    }

    public final boolean isExtendedCounts() {
        return extendedCounts;
    }

    public final byte getInputChannels() {
        return inputChannels;
    }

    public final byte getOutputChannels() {
        return outputChannels;
    }

    // direct field access without lazy instantiation
    public final ToneCurve[] peekInputCurves() {
        return inputCurves;
    }

    public final ToneCurve[] peekOutputCurves() {
        return outputCurves;
    }

    public final ToneCurve[] peekMatrixCurves() {
        return matrixCurves;
    }

    public final ColorLookupTable peekClut() {
        return clut;
    }

    public final ColorMatrix2 peekMatrix() {
        return matrix;
    }
}
