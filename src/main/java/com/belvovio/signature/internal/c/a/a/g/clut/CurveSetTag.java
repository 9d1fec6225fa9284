/*
 * Holds the parts shared by the curve-and-table tags: two channel counts, a source/target
 * reference pair, three curve arrays, a coefficient block and a matrix transform. Subclasses set
 * the counts while reading and then call the ensure methods. Each ensure method builds its part
 * once and returns that same object afterward, so the counts must be read before the first call
 * that sizes an array. IccProfileReader calls setReference after a tag is read.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

abstract class CurveSetTag extends Tag {
    /**
     * Chooses which count sizes which curve array; it is true by default, and Lut16Tag sets it
     * false.
     */
    protected boolean useFirstCount;
    protected byte firstCount;
    protected byte secondCount;

    private int refFirst;
    private int refSecond;

    protected InverseCurve[] primaryCurves;
    private CoefficientBlock matrix;
    protected InverseCurve[] secondaryCurves;
    private MatrixTransform lut;
    protected InverseCurve[] tertiaryCurves;


    protected CurveSetTag() {
        useFirstCount = true;
        firstCount = 0;
        secondCount = 0;

        // '????'
        refFirst = 1061109567;
        refSecond = 1061109567;

        primaryCurves = null;
        matrix = null;
        secondaryCurves = null;
        lut = null;
        tertiaryCurves = null;
    }

    public InverseCurve[] ensurePrimaryCurves() {
        if (primaryCurves == null) {
            // Primary takes the opposite count from secondary and tertiary: with firstCount 3,
            // secondCount 4 and useFirstCount true, primary gets 4 slots and the other two get 3.
            primaryCurves = new InverseCurve[(!useFirstCount)
                    ? firstCount
                    : secondCount];
        }
        return primaryCurves;
    }

    public CoefficientBlock ensureMatrix(byte outputChannelCount,
                                         byte inputChannelCount) {
        // Only the first call uses the channel arguments; later calls return the existing block
        // unchanged.
        if (matrix == null) {
            matrix = CoefficientBlock.create(firstCount, secondCount,
                    outputChannelCount, inputChannelCount);
        }
        return matrix;
    }

    public InverseCurve[] ensureSecondaryCurves() {
        if (secondaryCurves == null) {
            secondaryCurves = new InverseCurve[(useFirstCount)
                    ? firstCount
                    : secondCount];
        }
        return secondaryCurves;
    }

    public MatrixTransform ensureLut(float[] lutPlainData) {
        if (lut == null) {
            lut = new MatrixTransform(lutPlainData);
        }
        return lut;
    }

    public InverseCurve[] ensureTertiaryCurves() {
        if (tertiaryCurves == null) {
            tertiaryCurves = new InverseCurve[(useFirstCount)
                    ? firstCount
                    : secondCount];
        }
        return tertiaryCurves;
    }

    public void setReference(int firstComponent, int secondComponent) {
        refFirst = firstComponent;
        refSecond = secondComponent;
    }

    public boolean isUseFirstCount() {
        return useFirstCount;
    }

    public byte getSecondCount() {
        return secondCount;
    }

    public InverseCurve[] getPrimaryCurves() {
        return primaryCurves;
    }

    public InverseCurve[] getSecondaryCurves() {
        return secondaryCurves;
    }

    public InverseCurve[] getTertiaryCurves() {
        return tertiaryCurves;
    }

    public CoefficientBlock getMatrix() {
        return matrix;
    }

    public MatrixTransform getLut() {
        return lut;
    }

    public boolean isMultiChannel() {
        return false;
    }
}
