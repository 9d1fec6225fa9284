/*
 * Matrix-and-curve transform for a profile whose header color space is XYZ. initialize builds a
 * 3x3 matrix from the red, green and blue colorant tags, one column each. Forward mode runs each
 * channel through its tone curve, multiplies by the matrix and encodes the XYZ result. Reverse
 * mode decodes XYZ, applies the inverted matrix, clamps to [0,1] and then runs the lookup-table
 * curves. initialize must succeed before transform, since it fills both the matrix and the curves.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.util2.TypeHelper;

class NoneTransform extends ColorTransform {
    /**
     * Row-major: entry row*3+col, so each colorant tag fills one column.
     */
    private float[] matrix = new float[9];
    private ColorCurve[] curves = new ColorCurve[3];

    @Override
    public void initialize() {
        // 1482250784 is 'XYZ '
        if (getProfile().getHeader().colorSpace != 1482250784) {
            throw new ProfileMismatchException();
        }

        super.initialize();
        // Red goes into indices 0, 3 and 6 (column 0); green and blue fill columns 1 and 2.
        loadColumn(1918392666, (byte) 0, (byte) 3, (byte) 6); // 'rXYZ'
        loadColumn(1733843290, (byte) 1, (byte) 4, (byte) 7); // 'gXYZ'
        loadColumn(1649957210, (byte) 2, (byte) 5, (byte) 8); // 'bXYZ'

        if (isForward()) {
            curves[0] = getCurve(1918128707); // 'rTRC'
            curves[1] = getCurve(1733579331); // 'gTRC'
            curves[2] = getCurve(1649693251); // 'bTRC'
        } else {
            // The reverse direction uses lookup-table curves and inverts the matrix in place; if
            // invertMatrix3 reports failure, initialize throws.
            curves[0] = getLookupTable(1918128707);
            curves[1] = getLookupTable(1733579331);
            curves[2] = getLookupTable(1649693251);
            if (!IccUtils.invertMatrix3(matrix)) {
                throw new TagSignatureException();
            }
        }

        // Curves are prepared only after the direction has chosen which kind of curve to load.
        curves[0].prepare();
        curves[1].prepare();
        curves[2].prepare();
    }

    private void loadColumn(int tagSignature, byte i0, byte i1, byte i2) {
        // The tag is cast to XyzTagReader; an absent tag throws MissingTagException before any
        // matrix entry is written.
        XyzTagReader i = (XyzTagReader) getProfile().getTag(tagSignature);
        if (i == null) {
            throw new MissingTagException();
        }

        matrix[TypeHelper.toInt(i0, 6)] = i.getXyz().x;
        matrix[TypeHelper.toInt(i1, 6)] = i.getXyz().y;
        matrix[TypeHelper.toInt(i2, 6)] = i.getXyz().z;
    }

    @Override
    public void transform(float[] values) {
        applyInputTransform(values);

        if (isForward()) {
            float reg1 = curves[0].evaluate(values[0]);
            float reg2 = curves[1].evaluate(values[1]);
            float reg3 = curves[2].evaluate(values[2]);

            // Each output is one matrix row dotted with the linearized channels, then encoded with
            // value*0x8000/0xFFFF.
            values[0] = ColorSpaceConverter.encodeFloat(matrix[0] * reg1 + matrix[1] * reg2 + matrix[2] * reg3);
            values[1] = ColorSpaceConverter.encodeFloat(matrix[3] * reg1 + matrix[4] * reg2 + matrix[5] * reg3);
            values[2] = ColorSpaceConverter.encodeFloat(matrix[6] * reg1 + matrix[7] * reg2 + matrix[8] * reg3);
        } else {
            float regX, regY, regZ, ci, cj, ck;

            regX = ColorSpaceConverter.decodeFloat(values[0]);
            regY = ColorSpaceConverter.decodeFloat(values[1]);
            regZ = ColorSpaceConverter.decodeFloat(values[2]);

            // Clamping keeps the curve input in [0,1], whatever the inverted matrix produces for
            // out-of-gamut XYZ.
            ci = IccUtils.clamp01(matrix[0] * regX + matrix[1] * regY + matrix[2] * regZ);
            cj = IccUtils.clamp01(matrix[3] * regX + matrix[4] * regY + matrix[5] * regZ);
            ck = IccUtils.clamp01(matrix[6] * regX + matrix[7] * regY + matrix[8] * regZ);

            values[0] = (float) curves[0].evaluate(ci);
            values[1] = (float) curves[1].evaluate(cj);
            values[2] = (float) curves[2].evaluate(ck);
        }

        applyOutputTransform(values);
    }
}
