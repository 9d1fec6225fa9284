/*
 * Converts between three device channels and PCS values through a 3x3 matrix built from three XYZ
 * tags, plus one tone curve per channel, for profiles whose PCS header value is 1482250784L.
 * prepare checks the PCS, fills the matrix and loads the curves; for the forward direction it
 * inverts the matrix and samples inverse curves. transform must run only after prepare, since it
 * reads the curves array, which starts out empty.
 */
package com.belvovio.signature.internal.color.transform;

import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileChecksumException;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileFormatException;

/**
 * Color transformation via matrix and curves.
 */
class MatrixColorTransform extends ColorTransform {
    /**
     * A row-major 3x3 matrix; loadMatrixRow fills it one column at a time.
     */
    private float[] matrix = new float[9];
    private com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[] curves = new com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve[3];

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepare() {
        // Other PCS values are rejected before any state is touched, including the base class
        // preparation.
        if (getProfile().getHeader().pcs != 1482250784L) {
            throw new ProfileFormatException();
        }

        super.prepare();
        // Each tag fills one column: the first tag's x, y and z go to indexes 0, 3 and 6, so
        // output row r sums matrix[3r] to matrix[3r+2] times the three channels.
        loadMatrixRow(1918392666, (byte) 0, (byte) 3, (byte) 6);
        loadMatrixRow(1733843290, (byte) 1, (byte) 4, (byte) 7);
        loadMatrixRow(1649957210, (byte) 2, (byte) 5, (byte) 8);
        if (isInverse()) {
            curves[0] = getCurve(1918128707);
            curves[1] = getCurve(1733579331);
            curves[2] = getCurve(1649693251);
        } else {
            curves[0] = buildCurveTable(1918128707);
            curves[1] = buildCurveTable(1733579331);
            curves[2] = buildCurveTable(1649693251);
            // Forward conversion needs the inverse matrix; for a singular matrix invertMatrix3
            // returns false, and prepare throws InvalidTagException.
            if (!com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.invertMatrix3(matrix)) {
                throw new InvalidTagException();
            }
        }

        // Resetting here covers both the profile curves and the newly built tables.
        curves[0].reset();
        curves[1].reset();
        curves[2].reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transform(float[] outputValues) {
        applyPreCorrection(outputValues);
        if (isInverse()) {
            // Inverse mode runs each channel through its curve, multiplies by the matrix and
            // passes each sum through encodeValue.
            float red = curves[0].evaluate(outputValues[0]);
            float green = curves[1].evaluate(outputValues[1]);
            float blue = curves[2].evaluate(outputValues[2]);
            outputValues[0] = com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.encodeValue(matrix[0] * red + matrix[1] * green + matrix[2] * blue);
            outputValues[1] = com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.encodeValue(matrix[3] * red + matrix[4] * green + matrix[5] * blue);
            outputValues[2] = com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.encodeValue(matrix[6] * red + matrix[7] * green + matrix[8] * blue);
        } else {
            // Forward mode decodes the PCS values, multiplies by the inverted matrix, clamps each
            // sum with clamp01 and looks it up in the sampled inverse curve.
            float x = com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.decodeValue(outputValues[0]);
            float y = com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.decodeValue(outputValues[1]);
            float z = com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.decodeValue(outputValues[2]);
            outputValues[0] = curves[0].evaluate(com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.clamp01(matrix[0] * x + matrix[1] * y + matrix[2] * z));
            outputValues[1] = curves[1].evaluate(com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.clamp01(matrix[3] * x + matrix[4] * y + matrix[5] * z));
            outputValues[2] = curves[2].evaluate(com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.clamp01(matrix[6] * x + matrix[7] * y + matrix[8] * z));
        }

        applyPostCorrection(outputValues);
    }

    /**
     * Adds XYZ tag to matrix.
     *
     * @param xyzTag   associated tag.
     * @param index0     position 1.
     * @param index1    position 2.
     * @param index2   position 3.
     */
    private void loadMatrixRow(int xyzTag, byte index0, byte index1, byte index2) {
        // The cast throws ClassCastException for a tag of another type; a missing tag throws
        // ProfileChecksumException.
        com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.XyzTag2 rawTag = (com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.XyzTag2) getProfile().findTag(xyzTag);
        if (rawTag == null) {
            throw new ProfileChecksumException();
        }

        com.belvovio.signature.internal.icc.XyzColor value = rawTag.getXyz();
        // The byte indexes are masked with 0xFF so they read as 0 to 255.
        matrix[index0 & 0xFF] = value.x;
        matrix[index1 & 0xFF] = value.y;
        matrix[index2 & 0xFF] = value.z;
    }
}
