/*
 * Holds the parts shared by lookup tags: three curve sets, a CLUT and a matrix, plus channel
 * counts and a range. Each get method creates its part on first call and caches it, so arguments
 * passed later are ignored; the peek methods return the field as is and give null for parts never
 * created. Subclass readers fill channel counts before asking for any part, since sizes come from
 * them.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.color.transform2.Clut;
import com.belvovio.signature.internal.color.transform2.ColorMatrix2;

public abstract class LutTagBase extends TagType {
    protected TransferCurve[] aCurves = null;
    protected TransferCurve[] bCurves = null;
    protected byte inputChannels = 0;
    protected TransferCurve[] mCurves = null;
    protected byte outputChannels = 0;
    /**
     * True sizes M and B curves by input channels and A curves by output; false swaps this.
     * Example: 3 inputs and 4 outputs give 3, 3, 4 curves when true and 4, 4, 3 when false.
     */
    protected boolean uniformChannels = true;
    private Clut clut = null;
    private ColorMatrix2 matrixData = null;
    /**
     * Both range fields hold the same default until setRange replaces them.
     */
    private long rangeEnd = 1061109567L;
    private long rangeStart = 1061109567L;

    public final TransferCurve[] getACurves() {
        TransferCurve[] tempVar;
        if (this.aCurves != null) {
            tempVar = this.aCurves;
        } else {
            TransferCurve[] transferCurveArr = new TransferCurve[(!this.uniformChannels ? this.inputChannels : this.outputChannels)];
            this.aCurves = transferCurveArr;
            tempVar = transferCurveArr;
        }
        return tempVar;
    }

    /**
     * Grid size and precision matter only on the first call, which also reads the current channel
     * counts.
     */
    public final Clut getClut(byte gridPointsNum, byte preccision) {
        Clut tempVar;
        if (this.clut != null) {
            tempVar = this.clut;
        } else {
            Clut clut = Clut.create(this.inputChannels, this.outputChannels, gridPointsNum, preccision);
            this.clut = clut;
            tempVar = clut;
        }
        return tempVar;
    }

    public final TransferCurve[] getBCurves() {
        TransferCurve[] tempVar;
        if (this.bCurves != null) {
            tempVar = this.bCurves;
        } else {
            TransferCurve[] transferCurveArr = new TransferCurve[(this.uniformChannels ? this.inputChannels : this.outputChannels)];
            this.bCurves = transferCurveArr;
            tempVar = transferCurveArr;
        }
        return tempVar;
    }

    /**
     * Only the first call's array is used; getMatrix(null) after a successful first call still
     * returns the built matrix.
     */
    public final ColorMatrix2 getMatrix(float[] matrix) {
        ColorMatrix2 tempVar;
        if (this.matrixData != null) {
            tempVar = this.matrixData;
        } else {
            ColorMatrix2 colorMatrix2 = new ColorMatrix2(matrix);
            this.matrixData = colorMatrix2;
            tempVar = colorMatrix2;
        }
        return tempVar;
    }

    public final TransferCurve[] getMCurves() {
        TransferCurve[] tempVar;
        if (this.mCurves != null) {
            tempVar = this.mCurves;
        } else {
            TransferCurve[] transferCurveArr = new TransferCurve[(this.uniformChannels ? this.inputChannels : this.outputChannels)];
            this.mCurves = transferCurveArr;
            tempVar = transferCurveArr;
        }
        return tempVar;
    }

    /**
     * Stores the bounds only; Lut8Type overrides it to build its matrix first.
     */
    public void setRange(long min, long max) {
        this.rangeStart = min;
        this.rangeEnd = max;
    }

    public final boolean isUniform() {
        return this.uniformChannels;
    }

    public final byte getOutputChannels() {
        return this.outputChannels;
    }

    public final byte getInputChannels() {
        return this.inputChannels;
    }

    /**
     * Unlike getACurves, never allocates.
     */
    public final TransferCurve[] peekACurves() {
        return this.aCurves;
    }

    public final TransferCurve[] peekBCurves() {
        return this.bCurves;
    }

    public final TransferCurve[] peekMCurves() {
        return this.mCurves;
    }

    public final Clut peekClut() {
        return this.clut;
    }

    public final ColorMatrix2 peekMatrix() {
        return this.matrixData;
    }

    public boolean isExtended() {
        return false;
    }
}
