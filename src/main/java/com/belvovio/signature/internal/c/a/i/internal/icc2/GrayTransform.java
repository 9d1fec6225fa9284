/*
 * Maps one gray channel to and from three PCS values, using the profile's gray tone curve and a
 * D50 white point taken from the base class constants. prepare loads the curve and adjusts the
 * white point, and apply runs between the base correction hooks.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

/**
 *
/// GrayTransform class
 *
 */
class GrayTransform extends ColorTransform {

      /**
     *
     * gray tone curve
     *
     */
     private ToneCurve grayCurve;

     /**
     *
     * white point
     *
     */
     private float[] whitePoint;

     public GrayTransform() {
         super();
	     this.grayCurve = null;
	     this.whitePoint = new float[] { whitePointX, whitePointY, whitePointZ };
     }

     @Override
     public void prepare() {
         super.prepare();
		if (isInverse()) {
			// The inverse direction reads the curve as is, while forward uses the 2048-sample
			// inverted table from getCurveTable.
			grayCurve = getCurve(TagSignature.grayTRCTag);
		}
		else {
			grayCurve = getCurveTable(TagSignature.grayTRCTag);
		}

		grayCurve.reset();
		if (grayCurve.isIdentity()) {
		    // An identity curve is dropped, so apply skips evaluating it.
		    grayCurve = null;
		}

		PcsConverter.normalizeLab(whitePoint);

		//'Lab '
		if (getProfile().getHeader().pcs == 0x4c616220) {
		    PcsConverter.encodeLabPcs(whitePoint, false);
		}
    }     

    @Override
    public void apply(float[] fs) {
        // apply correction
        applyPreProcess(fs);

        if (isInverse()) {
            float l = fs[0];
            if (grayCurve != null) {
                l = grayCurve.evaluate(l);
            }
            fs[0] = l * whitePoint[0];
            fs[1] = l * whitePoint[1];
            fs[2] = l * whitePoint[2];
        }
        else {
            // Forward input for an XYZ PCS is the Y channel moved into fs[0], and for Lab it is
            // the first channel. Either way it is divided by the matching white point component,
            // and fs[1] and fs[2] keep their values.
            if (getProfile().getHeader().pcs == 0x4c616220) {
                fs[0] /= whitePoint[0];
            }
            else {
                fs[0] = fs[1] / whitePoint[1];
            }
            if (grayCurve != null) {
                fs[0] = grayCurve.evaluate(fs[0]);
            }
        }

        // revert correction
        applyPostProcess(fs);
    }
}
