/*
 * Converts three-component samples between device values and the profile connection space, using a
 * 3x3 matrix built from the profile's colorant XYZ tags and one tone curve per channel. initialize
 * must run before transform: it checks the connection space, fills every matrix entry and all
 * three curves, then resets the curves. transform works in place between preProcess and
 * postProcess, and isInverse decides whether the curves run before or after the matrix.
 */
package com.belvovio.signature.internal.c.a.b.internal.colortransform2;

import com.belvovio.signature.internal.shared.imaging.engine.internal.color.ColorMath;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.b.internal.icc2.ToneCurve;
import com.belvovio.signature.internal.c.a.b.internal.icc2.XyzType;
import com.belvovio.signature.internal.tiff.exception.ImageLoadException2;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.shared.imaging.engine.internal.tiff.UnsupportedColorSpaceException;

class IccTransform extends ColorTransform
{
        /**
         * Row-major 3x3; each colorant tag fills one column, so entry 3*row+col holds component
         * row of colorant col.
         */
        private float[] matrix = new float[3 * 3];
        /**
         * One curve per channel, null until initialize fills them.
         */
        private final ToneCurve[] curves = new ToneCurve[3];

        @Override
        public void initialize()
        {
                // the profile connection space must be 'XYZ '
                if (this.getProfile().getHeader().connectionSpace != (int) 0x58595A20)
                {
                        throw new UnsupportedColorSpaceException();
                }

                super.initialize();

                // colorant tags 'rXYZ', 'gXYZ', 'bXYZ' fill the matrix columns
                this.loadRow(0x7258595A, (byte)0, (byte)3, (byte)6);
                this.loadRow(0x6758595A, (byte)1, (byte)4, (byte)7);
                this.loadRow(0x6258595A, (byte)2, (byte)5, (byte)8);

                // tone reproduction curve tags 'rTRC', 'gTRC', 'bTRC'
                if (this.isInverse())
                {
                        // The inverse direction uses getCurve, because these curves are evaluated
                        // on the incoming sample before the matrix.
                        curves[0] = this.getCurve(0x72545243);
                        curves[1] = this.getCurve(0x67545243);
                        curves[2] = this.getCurve(0x62545243);
                }
                else
                {
                        // The forward direction builds lookups instead, which are evaluated on the
                        // clamped matrix result.
                        curves[0] = this.buildLookup(0x72545243);
                        curves[1] = this.buildLookup(0x67545243);
                        curves[2] = this.buildLookup(0x62545243);

                        // A singular matrix is rejected here, and only in the forward direction.
                        if (!ColorMath.isInvertible(matrix))
                        {
                                throw new TagException();
                        }
                }

                curves[0].reset();
                curves[1].reset();
                curves[2].reset();
        }

        @Override
        public void transform(float[] sample)
        {
                this.preProcess(sample);

                if (this.isInverse())
                {
                        // Example: if the curves give x=1 and y=z=0, the outputs before encoding
                        // are matrix[0], matrix[3] and matrix[6], the first colorant's X, Y and Z.
                        float x = curves[0].evaluate(sample[0]);
                        float y = curves[1].evaluate(sample[1]);
                        float z = curves[2].evaluate(sample[2]);
                        sample[0] = ColorSpaceConverter.encodeComponent(matrix[0] * x + matrix[1] * y + matrix[2] * z);
                        sample[1] = ColorSpaceConverter.encodeComponent(matrix[3] * x + matrix[4] * y + matrix[5] * z);
                        sample[2] = ColorSpaceConverter.encodeComponent(matrix[6] * x + matrix[7] * y + matrix[8] * z);
                }
                else
                {
                        // Components are decoded first, and each row sum is clamped before its
                        // curve, so out-of-range results saturate instead of reaching the curve.
                        float decodedX = ColorSpaceConverter.decodeComponent(sample[0]);
                        float decodedY = ColorSpaceConverter.decodeComponent(sample[1]);
                        float decodedZ = ColorSpaceConverter.decodeComponent(sample[2]);
                        sample[0] = curves[0].evaluate(ColorMath.clampUnit(matrix[0] * decodedX + matrix[1] * decodedY + matrix[2] * decodedZ));
                        sample[1] = curves[1].evaluate(ColorMath.clampUnit(matrix[3] * decodedX + matrix[4] * decodedY + matrix[5] * decodedZ));
                        sample[2] = curves[2].evaluate(ColorMath.clampUnit(matrix[6] * decodedX + matrix[7] * decodedY + matrix[8] * decodedZ));
                }

                this.postProcess(sample);
        }

        /**
         * Despite the name, the index triples passed by initialize are 0, 3, 6, then 1, 4, 7, then
         * 2, 5, 8, so each call writes one matrix column.
         */
        private void loadRow(int colorant, byte rowStart, byte rowMiddle, byte rowEnd)
        {
                XyzType xyz = (XyzType)this.getProfile().getTag(colorant);

                if (xyz == null)
                {
                        throw new ImageLoadException2();
                }

                this.matrix[rowStart & 0xFF] = xyz.getXyz().x;
                this.matrix[rowMiddle & 0xFF] = xyz.getXyz().y;
                this.matrix[rowEnd & 0xFF] = xyz.getXyz().z;
        }
}
