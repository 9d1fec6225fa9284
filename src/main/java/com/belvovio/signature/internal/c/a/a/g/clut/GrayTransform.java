/*
 * Single-channel transform on curve tag 1800688195: input runs the gray value through the curve
 * and multiplies the stored white point by it, output divides one PCS channel by its white-point
 * component and applies the sampled inverse curve.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

class GrayTransform extends ColorTransform {
    private InverseCurve curve = null;
    private float[] whitePoint = new float[] { 0.9642F, 1.0F, 0.8249F };

    @Override
    public void prepare() {
        super.prepare();

        if (isInput()) {
            this.curve = findCurve(1800688195);
        } else {
            this.curve = buildCurveTable(1800688195);
        }
        this.curve.prepare();

        // A curve reporting isMonotonic is dropped, so apply skips the curve step.
        if (this.curve.isMonotonic()) {
            this.curve = null;
        }

        LabConverter.encodeXyz(this.whitePoint);

        if (getProfile().getProfile().pcsColorspace == 1281450528)
        {
            LabConverter.convertLabToXyz(this.whitePoint, false);
        }
    }

    @Override
    public void apply(float[] values) {
        applyPre(values);
        float gray;

        if (isInput()) {
            gray = values[0];

            if (this.curve != null) {
                gray = this.curve.evaluate(gray);
            }
            values[0] = (gray * this.whitePoint[0]);
            values[1] = (gray * this.whitePoint[1]);
            values[2] = (gray * this.whitePoint[2]);

        } else {

            // Output writes only values[0], reading channel 0 for pcsColorspace 1281450528 and
            // channel 1 otherwise; channels 1 and 2 keep their incoming contents.
            if (getProfile().getProfile().pcsColorspace == 1281450528) {
                values[0] = (values[0] / this.whitePoint[0]);
            } else {
                values[0] = (values[1] / this.whitePoint[1]);
            }
            if (this.curve != null) {
                values[0] = this.curve.evaluate(values[0]);
            }
        }
        applyPost(values);
    }
}
