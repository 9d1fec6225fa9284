/*
 * Converts between one gray channel and three PCS channels, using one tone curve and a white
 * vector. prepare loads the curve and encodes the white vector, and transform uses them in either
 * direction.
 */
package com.belvovio.signature.internal.color.transform;

/**
 * Grayscale color transformer.
 */
class GrayColorTransform extends ColorTransform {
    private com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve grayCurve = null;
    private float[] whitePoint2 = { 0.9642f, 1.0f, 0.8249f };

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepare() {
        super.prepare();
        if (isInverse()) {
            // Inverse mode evaluates the profile curve directly, while forward mode samples its
            // inverse into a table.
            grayCurve = getCurve(1800688195);
        } else {
            grayCurve = buildCurveTable(1800688195);
        }

        grayCurve.reset();
        // A linear curve is dropped, so transform skips the curve step.
        if (grayCurve.isLinear()) {
            grayCurve = null;
        }

        // whitePoint2 is encoded in place and, for PCS 1281450528L, converted again.
        com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.encodeXyz(whitePoint2);
        if (getProfile().getHeader().pcs == 1281450528L) {
            com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.xyzToLabWhite(whitePoint2, false, getWhitePoint());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transform(float[] outputValues) {
        applyPreCorrection(outputValues);
        if (isInverse()) {
            // Inverse mode spreads gray over the white vector; forward mode reads one channel back
            // and divides it by a white component.
            float gray = outputValues[0];
            if (grayCurve != null) {
                gray = grayCurve.evaluate(gray);
            }

            outputValues[0] = gray * whitePoint2[0];
            outputValues[1] = gray * whitePoint2[1];
            outputValues[2] = gray * whitePoint2[2];
        } else {
            // Use Y as output
            if (getProfile().getHeader().pcs == 1281450528L) {
                outputValues[0] /= whitePoint2[0];// Lab
            } else {
                outputValues[0] = outputValues[1] / whitePoint2[1]; // XYZ
            }

            if (grayCurve != null) {
                outputValues[0] = grayCurve.evaluate(outputValues[0]);
            }
        }

        applyPostCorrection(outputValues);
    }
}
