/*
 * Runs a CurveSetTag's stages as one transform: prepare readies three curve sets and the optional
 * matrix, then apply chains curves, matrix, colour lookup and curves in one of two orders,
 * skipping each stage that is null.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class LutTransform extends ColorTransform {
    private CurveSetTag lut;
    private InverseCurve[] inputCurves;
    private InverseCurve[] outputCurves;
    private InverseCurve[] midCurves;

    /**
     * asTypeOrNull leaves lut null for any other tag type; that failure surfaces as
     * ProfileException in prepare, and apply relies on prepare having run first.
     */
    public LutTransform(Tag tag) {
        this.lut = TypeUtils.asTypeOrNull(tag, CurveSetTag.class);
        this.inputCurves = null;
        this.outputCurves = null;
        this.midCurves = null;
    }

    @Override
    public void prepare() {
        super.prepare();

        if (this.lut == null) {
            throw new ProfileException();
        }

        // Tag order and field names differ: primary curves feed inputCurves, tertiary feed
        // outputCurves and secondary feed midCurves, and apply's second branch uses them in input,
        // mid, output order.
        this.inputCurves = prepareCurves(this.lut.getPrimaryCurves());
        this.outputCurves = prepareCurves(this.lut.getTertiaryCurves());
        this.midCurves = prepareCurves(this.lut.getSecondaryCurves());

        if (this.lut.getMatrix() != null)
            this.lut.getMatrix().prepare();
    }

    /** Prepares the curves and returns them, or null if absent or all monotonic. */
    private static InverseCurve[] prepareCurves(InverseCurve[] curves)
    {
        if (curves == null) {
            return null;
        }
        for (InverseCurve curve : curves) {
            curve.prepare();
        }

        for (InverseCurve curve : curves) {
            if (!curve.isMonotonic()) return curves;
        }
        return null;
    }

    @Override
    public void apply(float[] values) {
        applyPre(values);

        // The first branch runs the stages in reverse order. The CLUT and mid curves run only when
        // firstCount (the input channel count) is 3.
        if (this.lut.isUseFirstCount()) {
            applyCurves(values, this.outputCurves);

            if (TypeUtils.toInt(Byte.valueOf(this.lut.firstCount), 6) == 3) {
                applyClut(values, this.lut.getLut());
                applyCurves(values, this.midCurves);
            }

            applyMatrix(values, this.lut.getMatrix());
            applyCurves(values, this.inputCurves);
        } else {
            applyCurves(values, this.inputCurves);
            applyMatrix(values, this.lut.getMatrix());
            applyCurves(values, this.midCurves);
            applyClut(values, this.lut.getLut());
            applyCurves(values, this.outputCurves);
        }
        applyPost(values);
    }

    /**
     * Reports lut.isMultiChannel, which decides the LabConverter routines
     * ColorTransform.applyAdaptation uses; it needs a non-null lut.
     */
    @Override
    public boolean needsGammaCorrection()
    {
        return this.lut.isMultiChannel();
    }

    /**
     * Curve i acts on channel i, so values must have at least as many entries as the set; a null
     * set leaves values unchanged.
     */
    private static void applyCurves(float[] values, InverseCurve[] curves)
    {
        if (curves != null)
            for (int i = 0; i < curves.length; i++)
                values[i] = curves[i].evaluate(values[i]);
    }

    private static void applyMatrix(float[] values, MatrixTransform matrix)
    {
        if (matrix != null)
            matrix.apply(values);
    }

    private static void applyClut(float[] values, CoefficientBlock lut)
    {
        if (lut != null)
            lut.apply(values);
    }
}
