/*
 * Converts between three device channels and a three-component connection space, using a 3x3
 * matrix built from three colorant tags and one tone curve per channel. prepare must run first. It
 * fills the matrix and picks the curves, and in forward mode it inverts the matrix, so transform
 * can apply curves then matrix one way, or matrix then curves the other way.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class RgbTransform extends ColorTransform {
    private float[] colorantMatrix = new float[9];
    private final CurveBase[] colorantCurves = new CurveBase[3];

    @Override
    public void prepare() {
        // Only connection space 1482250784 is accepted, and the check runs before super.prepare.
        if (getProfile().getHeader().connectionSpace != 1482250784) {
            throw new InvalidColorSpaceException();
        }

        super.prepare();

        // Each colorant fills one column, with its x, y and z going to rows 0, 1 and 2. The first
        // colorant fills indices 0, 3 and 6.
        loadColorant(1918392666, (byte) 0, (byte) 3, (byte) 6);
        loadColorant(1733843290, (byte) 1, (byte) 4, (byte) 7);
        loadColorant(1649957210, (byte) 2, (byte) 5, (byte) 8);

        if (isInverse()) {
            colorantCurves[0] = this.getCurve(1918128707);
            colorantCurves[1] = this.getCurve(1733579331);
            colorantCurves[2] = this.getCurve(1649693251);
        } else {
            colorantCurves[0] = this.getCurveTable(1918128707);
            colorantCurves[1] = this.getCurveTable(1733579331);
            colorantCurves[2] = this.getCurveTable(1649693251);

            // A singular colorant matrix aborts prepare with InvalidSignatureException, so forward
            // transforms never use an uninverted matrix.
            if (!IccUtils.invertMatrix3x3(this.colorantMatrix)) {
                throw new InvalidSignatureException();
            }
        }

        // Reset runs in both modes on whichever curves were just chosen.
        colorantCurves[0].reset();
        colorantCurves[1].reset();
        colorantCurves[2].reset();
    }

    @Override
    public void transform(float[] retVal) {
        applyForwardCurves(retVal);

        if (isInverse()) {
            // Create a linear version of r,g,b
            float r = colorantCurves[0].evaluate(retVal[0]);
            float g = colorantCurves[1].evaluate(retVal[1]);
            float b = colorantCurves[2].evaluate(retVal[2]);

            // Now apply the colorant matrix
            retVal[0] = ColorConverter.encode16((this.colorantMatrix[0] * r) + (this.colorantMatrix[1] * g) + (this.colorantMatrix[2] * b));
            retVal[1] = ColorConverter.encode16((this.colorantMatrix[3] * r) + (this.colorantMatrix[4] * g) + (this.colorantMatrix[5] * b));
            retVal[2] = ColorConverter.encode16((this.colorantMatrix[6] * r) + (this.colorantMatrix[7] * g) + (this.colorantMatrix[8] * b));
        } else {
            // Unencode the float
            float r = ColorConverter.decode16(retVal[0]);
            float g = ColorConverter.decode16(retVal[1]);
            float b = ColorConverter.decode16(retVal[2]);

            // The matrix output is clamped to [0,1] before each curve is evaluated, so
            // out-of-range values such as 1.2 reach the curve as 1.
            retVal[0] = colorantCurves[0].evaluate(IccUtils.clamp01((this.colorantMatrix[0] * r) + (this.colorantMatrix[1] * g) + (this.colorantMatrix[2] * b)));
            retVal[1] = colorantCurves[1].evaluate(IccUtils.clamp01((this.colorantMatrix[3] * r) + (this.colorantMatrix[4] * g) + (this.colorantMatrix[5] * b)));
            retVal[2] = colorantCurves[2].evaluate(IccUtils.clamp01((this.colorantMatrix[6] * r) + (this.colorantMatrix[7] * g) + (this.colorantMatrix[8] * b)));
        }

        applyInverseCurves(retVal);
    }

    /**
     * The three marker indices say where this colorant's x, y and z go in the matrix. A missing
     * tag throws MissingTagException, which leaves the matrix only partly filled.
     */
    private void loadColorant(int colorantSignature, byte marker1, byte marker2, byte marker3) {
        XyzTag colorant = (XyzTag) getProfile().getTag(colorantSignature);
        if (colorant == null) {
            throw new MissingTagException();
        }

        this.colorantMatrix[TypeConverter.toInt32(marker1, 6)] = colorant.getXyz().x;
        this.colorantMatrix[TypeConverter.toInt32(marker2, 6)] = colorant.getXyz().y;
        this.colorantMatrix[TypeConverter.toInt32(marker3, 6)] = colorant.getXyz().z;
    }
}
