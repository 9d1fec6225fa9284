/*
 * Converts between three device channels and an XYZ PCS with per-channel tone curves and a 3x3
 * matrix built from the profile's 'rXYZ', 'gXYZ' and 'bXYZ' tags. prepare must run before
 * transform: it loads the matrix, picks the curves for the direction and, toward the device,
 * inverts the matrix. Device-to-PCS applies the curves and then the matrix. PCS-to-device decodes,
 * applies the inverse matrix, clamps and then looks up the sampled inverse curves.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Matrix transfromation between device and PCS
 *
 */
class MatrixTransform extends ColorTransform {
    // region Members

    private float[] matrix;
    private CurveBase[] curves;

    // endregion

    // region Constructors

    public MatrixTransform() {
        matrix = new float[9];
        curves = new CurveBase[3];
    }

    // endregion

    // region Methods

    @Override
    public void prepare() {
        // Only an XYZ PCS is accepted, because the matrix produces XYZ values directly.
        if (getProfile().getHeader().pcs != 1482250784 /* 'XYZ ' */)
            throw new ColorSpaceMismatchException();

        super.prepare();

        // Each colorant tag fills one column of the row-major matrix, so rXYZ lands at indices 0,
        // 3 and 6.
        loadMatrixRow(1918392666 /* 'rXYZ' */, (byte) 0, (byte) 3, (byte) 6);
        loadMatrixRow(1733843290 /* 'gXYZ' */, (byte) 1, (byte) 4, (byte) 7);
        loadMatrixRow(1649957210 /* 'bXYZ' */, (byte) 2, (byte) 5, (byte) 8);

        if (isReverse()) {
            curves[0] = getCurveTag(1918128707 /* 'rTRC' */);
            curves[1] = getCurveTag(1733579331 /* 'gTRC' */);
            curves[2] = getCurveTag(1649693251 /* 'bTRC' */);
        } else {
            curves[0] = getCurveLut(1918128707 /* 'rTRC' */);
            curves[1] = getCurveLut(1733579331 /* 'gTRC' */);
            curves[2] = getCurveLut(1649693251 /* 'bTRC' */);

            // The matrix is inverted only in the PCS-to-device direction; a singular one throws.
            if (!ColorUtils.invertMatrix(matrix))
                throw new InvalidProfileException();
        }

        curves[0].prepare();
        curves[1].prepare();
        curves[2].prepare();
    }

    // region Overrides

    @Override
    public void transform(float[] pixel) {
        float x, y, z, tx, ty, tz;

        compensateIn(pixel);

        // For device (1,1,1) with curves returning 1, x is rX+gX+bX and likewise for y and z,
        // giving the sum of the three colorant columns.
        if (isReverse()) {
            tx = curves[0].evaluate(pixel[0]);
            ty = curves[1].evaluate(pixel[1]);
            tz = curves[2].evaluate(pixel[2]);

            x = matrix[0] * tx + matrix[1] * ty + matrix[2] * tz;
            y = matrix[3] * tx + matrix[4] * ty + matrix[5] * tz;
            z = matrix[6] * tx + matrix[7] * ty + matrix[8] * tz;

            pixel[0] = LabConverter.encodeXyzValue(x);
            pixel[1] = LabConverter.encodeXyzValue(y);
            pixel[2] = LabConverter.encodeXyzValue(z);
        } else {
            x = LabConverter.decodeXyzValue(pixel[0]);
            y = LabConverter.decodeXyzValue(pixel[1]);
            z = LabConverter.decodeXyzValue(pixel[2]);

            tx = matrix[0] * x + matrix[1] * y + matrix[2] * z;
            ty = matrix[3] * x + matrix[4] * y + matrix[5] * z;
            tz = matrix[6] * x + matrix[7] * y + matrix[8] * z;

            // Each matrix output is clamped before lookup, because the inverted curves were
            // sampled only over [0,1].
            pixel[0] = curves[0].evaluate(ColorUtils.clampUnit(tx));
            pixel[1] = curves[1].evaluate(ColorUtils.clampUnit(ty));
            pixel[2] = curves[2].evaluate(ColorUtils.clampUnit(tz));
        }

        compensateOut(pixel);
    }

    // endregion

    // region Matrix

    private void loadMatrixRow(int signature, byte i1, byte i2, byte i3) {
        // A missing tag throws IccParseException; a tag of another type fails the cast with
        // ClassCastException.
        XyzTag xyz = (XyzTag) getProfile().getTag(signature);

        if (xyz == null)
            throw new IccParseException();

        matrix[TypeHelper.toInt(i1, 6)] = xyz.getXyz().x;
        matrix[TypeHelper.toInt(i2, 6)] = xyz.getXyz().y;
        matrix[TypeHelper.toInt(i3, 6)] = xyz.getXyz().z;
    }

    // endregion
    // endregion
}
