/*
 * Converts between one gray channel and a three-value PCS colour using the profile's 'kTRC' curve.
 * prepare loads that curve, directly in inverse mode and as a sampled inverse table otherwise, and
 * builds the PCS white that gray values scale. transform applies the curve and the white between
 * the base class scale-offset hooks.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorTransform;

import com.belvovio.signature.internal.c.a.i.internal.icc.LabConverter;
import com.belvovio.signature.internal.c.a.i.internal.icctag.TransferCurve;

class GrayTransform extends ColorTransform {

    private TransferCurve curve = null;
    /**
     * Starts as the class's fixed white and is encoded in place by prepare, so each further
     * prepare call encodes it again.
     */
    private final float[] defaultWhite = new float[]
    {
        WHITE_POINT_X,
        WHITE_POINT_Y,
        WHITE_POINT_Z
    };

    @Override
    public void prepare() {
        super.prepare();
        if (isInverse()) {
            this.curve = getCurve(0x6B545243); // 'kTRC'
        }
        else {
            this.curve = buildLookupTable(0x6B545243); // 'kTRC'
        }

        this.curve.prepare();
        // An identity curve is dropped so that transform skips evaluating it.
        if (curve.isIdentity()) {
            curve = null;
        }

        LabConverter.encodeChannels(this.defaultWhite);
        if (getProfile().getHeader().getPcs() == 0x4C616220L) { // 'Lab '
            LabConverter.xyzToLabWithWhite(this.defaultWhite, false, getWhitePoint());
        }
    }

    @Override
    public void transform(float[] color) {
        applyForwardScaleOffset(color);
        if (isInverse()) {
            float gray = color[0];
            if (this.curve != null) {
                gray = this.curve.evaluate(gray);
            }

            // Example: a gray of 0.5 yields half of each defaultWhite component.
            color[0] = gray * defaultWhite[0];
            color[1] = gray * defaultWhite[1];
            color[2] = gray * defaultWhite[2];
        }
        else {
            // For a Lab PCS the gray comes from the first component over the white's first
            // component; otherwise it comes from the second component over the white's second.
            // Channels 1 and 2 are left as they were.
            if (getProfile().getHeader().getPcs() == 0x4C616220L) { // 'Lab '
                color[0] /= defaultWhite[0];
            }
            else {
                color[0] = color[1] / defaultWhite[1];
            }

            if (curve != null) {
                color[0] = curve.evaluate(color[0]);
            }
        }
        applyInverseScaleOffset(color);
    }
}
