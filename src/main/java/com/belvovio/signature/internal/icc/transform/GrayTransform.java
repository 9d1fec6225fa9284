/*
 * Converts a one-channel gray value to and from the PCS using the profile's 'kTRC' curve and the
 * D50 white point, which is encoded first and taken to Lab when the PCS is Lab.
 */
package com.belvovio.signature.internal.icc.transform;

class GrayTransform extends ColorTransform {
    // region Members

    private CurveBase curve;
    private float[] whitePoint;

    // endregion

    // region Constructors

    public GrayTransform() {
        curve = null;
        whitePoint = new float[]{D50_X, D50_Y, D50_Z};
    }

    // endregion

    // region Methods

    @Override
    public void prepare() {
        super.prepare();

        // Device-to-PCS evaluates the curve directly; the other direction uses the 2048-point
        // inverted sample.
        if (isReverse())
            curve = getCurveTag(1800688195 /* 'kTRC' */);
        else
            curve = getCurveLut(1800688195 /* 'kTRC' */);

        curve.prepare();

        // An identity curve is dropped so transform skips evaluating it.
        if (curve.isIdentity())
            curve = null;

        LabConverter.encodeXyz(whitePoint);

        if (getProfile().getHeader().pcs == 1281450528 /* 'Lab ' */)
            LabConverter.xyzToLab(whitePoint, false);
    }

    // region Overrides

    @Override
    public void transform(float[] pixel) {
        float gray;
        compensateIn(pixel);

        if (isReverse()) {
            gray = pixel[0];

            if (curve != null)
                gray = curve.evaluate(gray);

            pixel[0] = gray * whitePoint[0];
            pixel[1] = gray * whitePoint[1];
            pixel[2] = gray * whitePoint[2];
        } else {
            // Gray is recovered from the lightness channel for Lab or the Y channel for XYZ,
            // divided by the white point's matching component.
            if (getProfile().getHeader().pcs == 1281450528 /* 'Lab ' */)
                pixel[0] = pixel[0] / whitePoint[0];
            else
                pixel[0] = pixel[1] / whitePoint[1];

            if (curve != null)
                pixel[0] = curve.evaluate(pixel[0]);
        }

        compensateOut(pixel);
    }

    // endregion
    // endregion
}
