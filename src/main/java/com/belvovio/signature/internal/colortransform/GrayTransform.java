/*
 * Converts between one gray channel and the connection space using the profile's gray curve. In
 * the inverse direction, the gray value passes through the curve and is then spread over three
 * channels in proportion to a fixed white point. In the forward direction, one connection-space
 * component is normalized by that white point and then passed through a sampled inverse table.
 */
package com.belvovio.signature.internal.colortransform;

import com.belvovio.signature.internal.c.a.s.internal.colormath.PcsMath;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TransferCurve;

class GrayTransform extends ColorTransform {
    private TransferCurve gammaCurve = null;
    private final float[] whitePoint4 = {0.9642F, 1.0F, 0.8249F};

    /**
     * Prepare for application of the color transform
     */
    @Override
    public void prepare() {
        super.prepare();

        // 'kTRC' tag
        if (isInverse()) {
            // The inverse direction evaluates the stored curve directly; the forward direction
            // uses the 2048-entry inverse table.
            gammaCurve = getCurve(1800688195);
        } else {
            gammaCurve = createCurveTable(1800688195);
        }
        gammaCurve.init();
        // Dropping an identity curve lets apply skip evaluation entirely.
        if (gammaCurve.isIdentity()) {
            gammaCurve = null;
        }

        PcsMath.setWhitePoint(whitePoint4);

        // 'Lab ' connection space
        if (getProfile().getHeader().pcsColorSpace == 1281450528L) {
            PcsMath.xyzToLab(whitePoint4, false, getWhitePoint());
        }
    }

    /**
     * Apply the transformation
     *
     * @param pixel Pixel color
     */
    @Override
    public void apply(float[] pixel) {
        applyForward(pixel);

        if (isInverse()) {
            float l = pixel[0];

            if (gammaCurve != null) {
                l = gammaCurve.evaluate(l);
            }

            // For example, l = 0.5 gives 0.4821, 0.5 and 0.41245.
            pixel[0] = l * whitePoint4[0];
            pixel[1] = l * whitePoint4[1];
            pixel[2] = l * whitePoint4[2];
        } else {
            // The Lab case normalizes the first channel in place; otherwise the second channel is
            // divided by 1.0 and becomes the single gray value.
            if (getProfile().getHeader().pcsColorSpace == 1281450528L) {
                pixel[0] /= whitePoint4[0];
            } else {
                pixel[0] = pixel[1] / whitePoint4[1];
            }

            if (gammaCurve != null) {
                pixel[0] = gammaCurve.evaluate(pixel[0]);
            }
        }

        applyBackward(pixel);
    }
}
