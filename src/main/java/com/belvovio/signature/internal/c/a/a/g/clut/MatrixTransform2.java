/*
 * Builds a matrix-and-curve transform from three XyzTag tags and three curve tags: input runs each
 * channel through its curve and then the matrix, output runs the inverted matrix and then sampled
 * inverse curves.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class MatrixTransform2 extends ColorTransform {
    private float[] matrix = new float[9];
    private InverseCurve[] curves = new InverseCurve[3];

    @Override
    public void prepare() {
        // The pcsColorspace check precedes super.prepare, so another PCS throws TimeSpanStart
        // before any adaptation is set up.
        if (getProfile().getProfile().pcsColorspace != 1482250784) {
            throw new TimeSpanStart();
        }
        super.prepare();

        // Each tag's x, y and z fill one column of the row-major matrix, e.g. tag 1918392666
        // writes indices 0, 3 and 6, so matrix[0..2] hold the three tags' x components.
        setRow(1918392666, (byte)0, (byte)3, (byte)6);
        setRow(1733843290, (byte)1, (byte)4, (byte)7);
        setRow(1649957210, (byte)2, (byte)5, (byte)8);

        if (isInput()) {
            this.curves[0] = findCurve(1918128707);
            this.curves[1] = findCurve(1733579331);
            this.curves[2] = findCurve(1649693251);
        } else {
            this.curves[0] = buildCurveTable(1918128707);
            this.curves[1] = buildCurveTable(1733579331);
            this.curves[2] = buildCurveTable(1649693251);

            // Inversion happens in place after all columns are written; a singular matrix throws
            // ChannelException.
            if (!ColorUtils.invertMatrix(this.matrix)) {
                throw new ChannelException();
            }
        }

        this.curves[0].prepare();
        this.curves[1].prepare();
        this.curves[2].prepare();
    }

    private void setRow(int tag, byte r, byte g, byte b) {
        // A missing tag throws IccTagStream; a tag of another type fails the cast with
        // ClassCastException.
        XyzTag xyz = (XyzTag)getProfile().getTag(tag);
        if (xyz == null) {
            throw new IccTagStream();
        }

        this.matrix[TypeUtils.toInt(Byte.valueOf(r), 6)] = xyz.getColor().x;
        this.matrix[TypeUtils.toInt(Byte.valueOf(g), 6)] = xyz.getColor().y;
        this.matrix[TypeUtils.toInt(Byte.valueOf(b), 6)] = xyz.getColor().z;
    }

    @Override
    public void apply(float[] values) {
        applyPre(values);

        if (isInput()) {
            float l1 = this.curves[0].evaluate(values[0]);
            float l2 = this.curves[1].evaluate(values[1]);
            float l3 = this.curves[2].evaluate(values[2]);
            values[0] = LabConverter.toFixed15(this.matrix[0] * l1 + this.matrix[1] * l2 + this.matrix[2] * l3);
            values[1] = LabConverter.toFixed15(this.matrix[3] * l1 + this.matrix[4] * l2 + this.matrix[5] * l3);
            values[2] = LabConverter.toFixed15(this.matrix[6] * l1 + this.matrix[7] * l2 + this.matrix[8] * l3);
        } else {
            // Output undoes toFixed15 with fromFixed15 and clamps each row sum to [0, 1], the
            // range the 2048-sample inverse tables cover.
            float l1 = LabConverter.fromFixed15(values[0]);
            float l2 = LabConverter.fromFixed15(values[1]);
            float l3 = LabConverter.fromFixed15(values[2]);
            values[0] = this.curves[0].evaluate(ColorUtils.clamp01(this.matrix[0] * l1 + this.matrix[1] * l2 + this.matrix[2] * l3));
            values[1] = this.curves[1].evaluate(ColorUtils.clamp01(this.matrix[3] * l1 + this.matrix[4] * l2 + this.matrix[5] * l3));
            values[2] = this.curves[2].evaluate(ColorUtils.clamp01(this.matrix[6] * l1 + this.matrix[7] * l2 + this.matrix[8] * l3));
        }

        applyPost(values);
    }
}
