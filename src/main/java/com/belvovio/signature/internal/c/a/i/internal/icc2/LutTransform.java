/*
 * Runs a LutTag's stages: curve sets, a CLUT interpolation and a ColorMatrix2. The ordering
 * depends on whether the table is matrix-first. prepare resets the three curve sets, keeps only
 * those with a non-identity curve, and precomputes CLUT offsets. apply then passes each colour
 * through the stages between the base correction hooks.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 *
/// LutTransform class
 *
 */
class LutTransform extends ColorTransform {

      /**
     *
     * Lookup table
     *
     */
     private LutTag lut;

     /**
     *
     * first curves for transform
     *
     */
     private ToneCurve[] curvesFirst;

     /**
     *
     * last curves for transform
     *
     */
     private ToneCurve[] curvesLast;

     /**
     *
     * middle curves for transform
     *
     */
     private ToneCurve[] curvesMiddle;

     public LutTransform(ProfileTag aToBTag) {
         super();
		 // prepare rejects a null lut with MissingLutException, so apply can rely on it.
		 lut = TypeHelper.<LutTag>castTo(aToBTag, LutTag.class);
	     curvesFirst = null;
	     curvesLast = null;
	     curvesMiddle = null;
     }

     @Override
     public void prepare() {
         super.prepare();
		if (lut != null) {
				// curvesLast comes from getClutCurves and curvesMiddle from getOutputCurves. Each
				// is null when absent or all identity, and apply then skips it.
				curvesFirst = validateCurves(lut.getInputCurves());
				curvesLast = validateCurves(lut.getClutCurves());
				curvesMiddle = validateCurves(lut.getOutputCurves());

				// CLUT offsets are computed here, before any interpolation in apply.
				if (lut.getClut() != null)
				    lut.getClut().computeOffsets();
		}
		else {
			throw new MissingLutException();
		}
    }     

    // reuse curves without identity
    private static ToneCurve[] validateCurves(ToneCurve[] curves) {
        // Every curve is reset before isIdentity is checked, and one non-identity curve keeps the
        // whole array. A null, empty or all-identity array yields null.
        if (curves != null) {
            for (ToneCurve t : curves) {
                t.reset();
            }
            for (ToneCurve t : curves) {
                if (!t.isIdentity())
                    return curves;
            }
        }
        return null;
    }

    @Override
    public void apply(float[] fs) {
        // apply correction
        applyPreProcess(fs);

        // Matrix-first runs the stages in reverse order: CLUT curves first, then the matrix and
        // output curves only when there are three input channels, then the CLUT, then the input
        // curves.
        if (lut.isMatrixFirst()) {
            applyCurves(fs,curvesLast);
            // TypeHelper.toDecimal turns the channel count into a number for the comparison. With
            // three channels the matrix and output curves run, and with any other count both are
            // skipped.
            if ((int)TypeHelper.toDecimal(lut.getInputChannels(),6) == 3) {
                applyClut(fs,lut.getMatrix());
                applyCurves(fs,curvesMiddle);
            }
            applyMatrix(fs,lut.getClut());
            applyCurves(fs,curvesFirst);	
        }
        else {
            // Here the order is input curves, CLUT interpolation, output curves, the matrix and
            // then the CLUT curves. Unlike the matrix-first path, the matrix runs for any channel
            // count.
            applyCurves(fs,curvesFirst);
            applyMatrix(fs,lut.getClut());
            applyCurves(fs,curvesMiddle);
            applyClut(fs,lut.getMatrix());
            applyCurves(fs,curvesLast);	
        }

        // revert correction
        applyPostProcess(fs);
    }

    @Override
    public boolean usesAlternateRange() {
        // True only for matrix-only tables, which makes the base Lab correction use convertToV4
        // and convertToV2.
        return (this.lut.isMatrixOnly() ? true : false);
    }

    private static void applyCurves(float[] fs,ToneCurve[] curves) {
        if (curves != null) {
            // Curve i maps channel i, so fs needs at least as many entries as there are curves.
            for (int i = 0; i < curves.length; ++i)
                fs[i] = curves[i].evaluate(fs[i]);
        }
    }

    /**
     * Applies the ColorMatrix2 in place, while applyMatrix below interpolates the Clut. A null
     * stage is skipped.
     */
    private static void applyClut(float[] fs,ColorMatrix2 matrix) {
        if (matrix != null) {
            matrix.transform(fs);
        }
    }

    private static void applyMatrix(float[] fs,Clut clut) {
        if (clut != null) {
            clut.interpolate(fs);
        }
    }

}
