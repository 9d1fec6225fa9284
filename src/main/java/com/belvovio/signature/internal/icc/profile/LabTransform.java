/*
 * Turns one gray value into three PCS channels and back, using the profile's kTRC curve and a
 * fixed white point. initialize loads the curve, or its sampled inverse when backward, drops it
 * when it is the identity, and encodes the white point, preparing it as Lab for a Lab PCS.
 * transform scales by that white point between the base class's input and output corrections.
 */
package com.belvovio.signature.internal.icc.profile;

/**
 * Single-channel curve transformation
 */
class LabTransform extends ColorTransform {
    private ColorCurve curve = null;
    private float[] whitePoint = new float[]{0.96420f, 1.00000f, 0.82490f};

    @Override
    public void initialize() {
        super.initialize();

        // Get curve ('kTRC') and prepare it
        if (this.isForward()) {
            this.curve = this.getCurve(1800688195);
        } else {
            // Backward uses the 2048-entry inverse table from getLookupTable, so the later
            // evaluate runs the inverse curve; that table comes back unprepared, which is why
            // prepare follows.
            this.curve = this.getLookupTable(1800688195);
        }

        this.curve.prepare();
        if (this.curve.isIdentity()) {
            this.curve = null;
        }

        // White point is already XYZ; encode it and prepare
        ColorSpaceConverter.encodeArray(whitePoint);
        if (this.getProfile().getHeader().pcs == 1281450528) {
            ColorSpaceConverter.prepareLab(this.whitePoint, false);
        }
    }

    /**
     * Transformation
     */
    @Override
    public void transform(float[] values) {
        this.applyInputTransform(values);
        if (this.isForward()) {
            float y = values[0];
            if (this.curve != null) {
                y = this.curve.evaluate(y);
            }
            values[0] = y * this.whitePoint[0];
            values[1] = y * this.whitePoint[1];
            values[2] = y * this.whitePoint[2];
        } else {
            if (this.getProfile().getHeader().pcs == 1281450528) {
                values[0] /= this.whitePoint[0];
            } else {
                // For a non-Lab PCS the gray level is taken from the Y channel, values[1], and
                // written into values[0].
                values[0] = values[1] / this.whitePoint[1];
            }
            if (this.curve != null) {
                values[0] = this.curve.evaluate(values[0]);
            }
        }

        this.applyOutputTransform(values);
    }
}
