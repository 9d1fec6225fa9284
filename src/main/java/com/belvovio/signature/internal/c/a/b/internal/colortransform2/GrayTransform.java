/*
 * Converts between one gray channel and a three-component PCS color using the profile's 'kTRC'
 * tone curve. initialize loads the curve as-is for gray-to-PCS, or as a sampled inverse table for
 * PCS-to-gray, drops identity curves, and brings the fixed white into PCS form; transform then
 * multiplies or divides by that white, between the base class pre- and post-scaling.
 */
package com.belvovio.signature.internal.c.a.b.internal.colortransform2;

import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.b.internal.icc2.ToneCurve;

class GrayTransform extends ColorTransform {
    private ToneCurve curve = null;
    private final float[] whitePoint3 = new float[] { 0.9642f, 1.0f, 0.8249f };

    @Override
    public void initialize() {
        super.initialize();

        // Load the gray tone curve ('kTRC')
        if (isInverse()) {
            curve = getCurve(1800688195);
        } else {
            curve = buildLookup(1800688195);
        }

        curve.reset();
        // An identity curve becomes null, so transform skips evaluating it.
        if (curve.isIdentity()) {
            curve = null;
        }

        // Encodes whitePoint3 in place, and turns it into Lab when the PCS is Lab, so transform's
        // multiply and divide work in the PCS's own units.
        ColorSpaceConverter.encodeComponents(whitePoint3);
        // 'Lab '
        if (getProfile().getHeader().pcs == 1281450528L) {
            ColorSpaceConverter.xyzToLabWithWhite(whitePoint3, false, getWhitePoint());
        }
    }

    @Override
    public void transform(float[] input) {
        preProcess(input);
        if (isInverse()) {
            // Gray -> PCS
            float gs = input[0];
            if (curve != null) {
                gs = curve.evaluate(gs);
            }

            // Make a grayscale to the PCS space.
            input[0] = gs * whitePoint3[0];
            input[1] = gs * whitePoint3[1];
            input[2] = gs * whitePoint3[2];
        } else {
            // PCS -> Gray
            if (getProfile().getHeader().pcs == 1281450528L) {
                // Forward mode reads L from a Lab PCS or Y from an XYZ PCS and divides it by the
                // matching white component; the other two inputs are not read.
                input[0] = input[0] / whitePoint3[0];
            } else {
                input[0] = input[1] / whitePoint3[1];
            }

            if (curve != null) {
                input[0] = curve.evaluate(input[0]);
            }
        }

        postProcess(input);
    }
}
