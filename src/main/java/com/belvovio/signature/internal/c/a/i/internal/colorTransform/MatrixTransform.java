/*
 * Converts between three device channels and an XYZ PCS using the profile's rXYZ, gXYZ and bXYZ
 * columns and its rTRC, gTRC and bTRC curves. In inverse mode values pass through the curves, then
 * the 3x3 matrix, then LabConverter.encodeChannel. In forward mode they are decoded, multiplied by
 * the inverted matrix, bounded with clamp01 and passed through sampled inverse curves. prepare
 * must run first, because it fills matrix and curves.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorTransform;

import com.belvovio.signature.internal.shaded.imaging.core.internal.icc.IccException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.shaded.imaging.core.internal.icc.InvalidPcsException;
import com.belvovio.signature.internal.c.a.i.internal.icc.LabConverter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.icc.MissingTagException;
import com.belvovio.signature.internal.c.a.i.internal.icctag.TransferCurve;
import com.belvovio.signature.internal.c.a.i.internal.icctag.XyzTag;
import com.belvovio.signature.internal.icc2.XyzColor;

class MatrixTransform extends ColorTransform {
    /**
     * Row-major 3x3: row 0 yields X, row 1 Y and row 2 Z, and each column comes from one colorant
     * tag. Forward prepare replaces it in place with its inverse.
     */
    private final float[] matrix = new float[9];
    private final TransferCurve[] curves = new TransferCurve[3];

    @Override
    public void prepare() {
        // The PCS check comes before super.prepare, so a profile with a Lab PCS fails before any
        // scale or offset work.
        if (getProfile().getHeader().getPcs() != 0x58595A20L) { // 'XYZ '
            throw new InvalidPcsException();
        }

        super.prepare();
        // Example: the X, Y and Z of 'rXYZ' go to indices 0, 3 and 6, so row 0 computes X as Xr*r
        // + Xg*g + Xb*b.
        loadMatrixColumn(0x7258595A, (byte) 0, (byte) 3, (byte) 6); // 'rXYZ'
        loadMatrixColumn(0x6758595A, (byte) 1, (byte) 4, (byte) 7); // 'gXYZ'
        loadMatrixColumn(0x6258595A, (byte) 2, (byte) 5, (byte) 8); // 'bXYZ'

        if (isInverse()) {
            this.curves[0] = getCurve(0x72545243); // 'rTRC'
            this.curves[1] = getCurve(0x67545243); // 'gTRC'
            this.curves[2] = getCurve(0x62545243); // 'bTRC'
        }
        else {
            this.curves[0] = buildLookupTable(0x72545243); // 'rTRC'
            this.curves[1] = buildLookupTable(0x67545243); // 'gTRC'
            this.curves[2] = buildLookupTable(0x62545243); // 'bTRC'

            // A singular matrix throws IccException. The check follows the curve tables, so a
            // missing TRC tag is reported first.
            if (!IccMath.invertMatrix3(this.matrix)) {
                throw new IccException();
            }
        }

        // Both the tags and the sampled tables are prepared here, before transform uses them.
        this.curves[0].prepare();
        this.curves[1].prepare();
        this.curves[2].prepare();
    }

    @Override
    public void transform(float[] color) {
        applyForwardScaleOffset(color);
        if (isInverse()) {
            float r = this.curves[0].evaluate(color[0]);
            float g = this.curves[1].evaluate(color[1]);
            float b = this.curves[2].evaluate(color[2]);

            color[0] = LabConverter.encodeChannel(this.matrix[0] * r + this.matrix[1] * g + this.matrix[2] * b);
            color[1] = LabConverter.encodeChannel(this.matrix[3] * r + this.matrix[4] * g + this.matrix[5] * b);
            color[2] = LabConverter.encodeChannel(this.matrix[6] * r + this.matrix[7] * g + this.matrix[8] * b);
        }
        else {
            float r = LabConverter.decodeChannel(color[0]);
            float g = LabConverter.decodeChannel(color[1]);
            float b = LabConverter.decodeChannel(color[2]);

            // The matrix result is bounded with clamp01 before the curve lookup.
            color[0] = this.curves[0].evaluate(IccMath.clamp01(this.matrix[0] * r + this.matrix[1] * g + this.matrix[2] * b));
            color[1] = this.curves[1].evaluate(IccMath.clamp01(this.matrix[3] * r + this.matrix[4] * g + this.matrix[5] * b));
            color[2] = this.curves[2].evaluate(IccMath.clamp01(this.matrix[6] * r + this.matrix[7] * g + this.matrix[8] * b));
        }
        applyInverseScaleOffset(color);
    }

    private void loadMatrixColumn(int tagSignature, byte xIdx, byte yIdx, byte zIdx) {
        // The cast runs before the null check. A null tag passes the cast and then throws
        // MissingTagException, while a tag of another type throws ClassCastException.
        XyzTag tag = (XyzTag)getProfile().getTag(tagSignature);
        if (tag == null) {
            throw new MissingTagException();
        }
        XyzColor xyz = tag.getMatrix2();
        // The byte indices are masked with 0xFF so they are read as 0 to 255 rather than
        // sign-extended.
        this.matrix[xIdx & 0xFF] = xyz.getX();
        this.matrix[yIdx & 0xFF] = xyz.getY();
        this.matrix[zIdx & 0xFF] = xyz.getZ();
    }
}
