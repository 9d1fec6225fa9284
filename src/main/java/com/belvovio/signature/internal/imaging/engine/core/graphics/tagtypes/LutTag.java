/*
 * Holds the state shared by the LUT tag readers: the channel counts, up to three curve sets, a
 * grid table and a matrix. Each ensure method creates its member on the first call and returns the
 * same object afterwards, so the channel counts must be set before that first call. useSingleCurve
 * decides which channel count sizes each curve array.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.imaging.engine.core.graphics.transforms.Clut3D;
import com.belvovio.signature.internal.imaging.engine.core.graphics.transforms.ColorMatrix2;

public abstract class LutTag extends TagType
{
    /**
     * True unless a subclass constructor changes it, as LutAtoBTag does.
     */
    protected boolean useSingleCurve;

    protected byte inputChannels;

    protected byte outputChannels;

    public boolean usesSingleCurve()
    {
        return this.useSingleCurve;
    }

    public byte getInputChannels()
    {
        return this.inputChannels;
    }

    public byte getOutputChannels()
    {
        return this.outputChannels;
    }

    protected ToneCurve[] preCurves;

    protected ToneCurve[] midCurves;

    protected ToneCurve[] postCurves;

    /**
     * Created lazily by ensureCachedMatrix and ensureMatrix, and null until then.
     */
    private Clut3D cachedMatrix;

    private ColorMatrix2 matrixCache;

    /**
     * Both range fields start with the same value until setRange replaces them.
     */
    private long rangeLow;

    private long rangeHigh;


    public LutTag()
    {
        this.useSingleCurve = true;
        this.inputChannels = 0;
        this.outputChannels = 0;

        this.preCurves = null;
        this.midCurves = null;
        this.postCurves = null;
        this.cachedMatrix = null;
        this.matrixCache = null;

        this.rangeLow = 0x3f3f3f3f;
        this.rangeHigh = 0x3f3f3f3f;
    }


    public ToneCurve[] getPreCurves()
    {
        return this.preCurves;
    }

    public ToneCurve[] getMidCurves()
    {
        return this.midCurves;
    }

    public ToneCurve[] getPostCurves()
    {
        return this.postCurves;
    }

    public Clut3D getCachedMatrix()
    {
        return this.cachedMatrix;
    }

    public ColorMatrix2 getMatrix()
    {
        return this.matrixCache;
    }

    public ToneCurve[] ensurePreCurves() {
        ToneCurve[] ret = this.preCurves;
        if (ret == null) {
            // With useSingleCurve true, preCurves uses outputChannels while midCurves and
            // postCurves use inputChannels, and false swaps all three. For 3 inputs and 4 outputs,
            // preCurves holds 4 and postCurves 3 in the default mode, or 3 and 4 when the flag is
            // cleared.
            ret = (this.preCurves = new ToneCurve[this.useSingleCurve ? this.outputChannels : this.inputChannels]);
        }
        return ret;
    }

    /**
     * gridPoints and size matter only on the first call. Later calls return the existing table and
     * ignore both arguments.
     */
    public Clut3D ensureCachedMatrix(final byte gridPoints, final byte size) {
        Clut3D ret = this.cachedMatrix;
        if (ret == null) {
            ret = (this.cachedMatrix = Clut3D.create(this.inputChannels, this.outputChannels, gridPoints, size));
        }
        return ret;
    }

    public ToneCurve[] ensureMidCurves() {
        ToneCurve[] ret = this.midCurves;
        if (ret == null) {
            ret = (this.midCurves = new ToneCurve[this.useSingleCurve ? this.inputChannels : this.outputChannels]);
        }
        return ret;
    }

    /**
     * mat9 is used only when no matrix exists yet, so later arguments are ignored.
     */
    public ColorMatrix2 ensureMatrix(final float[] mat9) {
        ColorMatrix2 ret = this.matrixCache;
        if (ret == null) {
            ret = (this.matrixCache = new ColorMatrix2(mat9));
        }
        return ret;
    }

    public ToneCurve[] ensurePostCurves() {
        ToneCurve[] ret = this.postCurves;
        if (ret == null) {
            ret = (this.postCurves = new ToneCurve[this.useSingleCurve ? this.inputChannels : this.outputChannels]);
        }
        return ret;
    }

    public void setRange(final long low, final long high) {
        this.rangeLow = low;
        this.rangeHigh = high;
    }

    /**
     * Lut16Tag overrides this to return true.
     */
    public boolean isSixteenBit() {
        return false;
    }
}
