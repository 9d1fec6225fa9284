/*
 * Applies a single lightness curve between one channel and a three-channel white-point-scaled
 * value, in either direction. prepare must run before transform, because it chooses the curve,
 * drops it when linear, and adjusts the white point that transform scales by.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

class LabTransform extends ColorTransform {
    private CurveBase lCurve = null;

    // D50 white point
    private final float[] d50WhitePoint = new float[] { 0.9642f, 1.0f, 0.8249f };

    @Override
    public void prepare() {
        super.prepare();

        // Inverse mode takes the curve through getCurve and forward mode through getCurveTable,
        // both under the same signature.
        if (isInverse()) {
            lCurve = getCurve(1800688195);
        } else {
            lCurve = getCurveTable(1800688195);
        }

        lCurve.reset();

        // A linear curve is set to null so that transform skips its evaluation.
        if (lCurve.isLinear()) {
            lCurve = null;
        }

        ColorConverter.encodeArray(this.d50WhitePoint);

        if (getProfile().getHeader().connectionSpace == 1281450528) {
            ColorConverter.pcsToLabWithWhite(d50WhitePoint, false, getWhitePoint());
        }
    }

    @Override
    public void transform(float[] retVal) {
        applyForwardCurves(retVal);

        // In inverse mode one lightness value is spread over three channels by multiplying it by
        // each white-point component.
        if (isInverse()) {
            float L = retVal[0];
            if (lCurve != null)
                L = lCurve.evaluate(L);
            retVal[0] = L * d50WhitePoint[0];
            retVal[1] = L * d50WhitePoint[1];
            retVal[2] = L * d50WhitePoint[2];
        } else {
            // With connection space 1281450528, channel 0 is divided by the white X; otherwise
            // channel 0 is replaced by channel 1 divided by the white Y.
            if (getProfile().getHeader().connectionSpace == 1281450528) {
                retVal[0] = retVal[0] / d50WhitePoint[0];
            } else {
                retVal[0] = retVal[1] / d50WhitePoint[1];
            }

            if (lCurve != null) {
                retVal[0] = lCurve.evaluate(retVal[0]);
            }
        }

        applyInverseCurves(retVal);
    }
}
