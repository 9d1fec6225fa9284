/*
 * Converts three-channel data using three per-channel curves and a 3x3 matrix whose columns come
 * from the profile's colorant tags. prepare requires an XYZ connection space, loads the matrix,
 * and picks direct curves for the inverse direction or sampled inverse tables for the forward
 * direction. In the inverse direction, apply runs the curves, then the matrix, then gammaEncode.
 * In the forward direction, it runs gammaDecode, the matrix, clamping, then the curves.
 */
package com.belvovio.signature.internal.colortransform;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.MissingDataException;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.TruncatedDataException;
import com.belvovio.signature.internal.c.a.s.internal.colormath.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.colormath.PcsMath;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TransferCurve;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.XyzType;

class MatrixTrcTransform extends ColorTransform {
    /**
     * Row-major: entries 0–2 form the first row and each colorant tag fills one column.
     */
    private float[] matrix = new float[9];
    private final TransferCurve[] curves = new TransferCurve[3];

    /**
     * Prepare for application of the color transform
     */
    @Override
    public void prepare() {
        // requires the 'XYZ ' connection space
        if (getProfile().getHeader().pcsColorSpace != 1482250784L) {
            // Checked before super.prepare, so a wrong connection space throws before any scale or
            // offset is set.
            throw new MissingDataException();
        }

        super.prepare();

        // 'rXYZ', 'gXYZ', 'bXYZ' tags
        loadMatrixColumn(1918392666, (byte) 0, (byte) 3, (byte) 6);
        loadMatrixColumn(1733843290, (byte) 1, (byte) 4, (byte) 7);
        loadMatrixColumn(1649957210, (byte) 2, (byte) 5, (byte) 8);

        // 'rTRC', 'gTRC', 'bTRC' tags
        if (isInverse()) {
            curves[0] = getCurve(1918128707);
            curves[1] = getCurve(1733579331);
            curves[2] = getCurve(1649693251);
        } else {
            curves[0] = createCurveTable(1918128707);
            curves[1] = createCurveTable(1733579331);
            curves[2] = createCurveTable(1649693251);

            // Invertibility is checked only in the forward direction; a singular matrix throws
            // CorruptDataException.
            if (!MathUtil.isInvertible(matrix)) {
                throw new CorruptDataException();
            }
        }

        // Both the direct curves and the sampled tables are initialized before apply evaluates
        // them.
        curves[0].init();
        curves[1].init();
        curves[2].init();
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
            final float sr = curves[0].evaluate(pixel[0]);
            final float sg = curves[1].evaluate(pixel[1]);
            final float sb = curves[2].evaluate(pixel[2]);

            // Each output channel is one matrix row dotted with the curve outputs (sr, sg, sb),
            // followed by gammaEncode.
            pixel[0] = PcsMath.gammaEncode(matrix[0] * sr + matrix[1] * sg + matrix[2] * sb);
            pixel[1] = PcsMath.gammaEncode(matrix[3] * sr + matrix[4] * sg + matrix[5] * sb);
            pixel[2] = PcsMath.gammaEncode(matrix[6] * sr + matrix[7] * sg + matrix[8] * sb);
        } else {
            final float sr = PcsMath.gammaDecode(pixel[0]);
            final float sg = PcsMath.gammaDecode(pixel[1]);
            final float sb = PcsMath.gammaDecode(pixel[2]);

            // Matrix results are clamped with clampNormalized before each curve lookup.
            pixel[0] = curves[0].evaluate(MathUtil.clampNormalized(matrix[0] * sr + matrix[1] * sg + matrix[2] * sb));
            pixel[1] = curves[1].evaluate(MathUtil.clampNormalized(matrix[3] * sr + matrix[4] * sg + matrix[5] * sb));
            pixel[2] = curves[2].evaluate(MathUtil.clampNormalized(matrix[6] * sr + matrix[7] * sg + matrix[8] * sb));
        }

        applyBackward(pixel);
    }

    private void loadMatrixColumn(int tag, byte index0, byte index1, byte index2) {
        // The cast throws ClassCastException if the tag exists but is not an XYZ type; only a
        // missing tag reaches the TruncatedDataException.
        final XyzType xyzTag = (XyzType) getProfile().getTag(tag);
        if (xyzTag == null) {
            throw new TruncatedDataException();
        }

        // Masking with 0xFF reads each byte argument as an unsigned index.
        matrix[index0 & 0xFF] = xyzTag.getMatrix().x;
        matrix[index1 & 0xFF] = xyzTag.getMatrix().y;
        matrix[index2 & 0xFF] = xyzTag.getMatrix().z;
    }
}
