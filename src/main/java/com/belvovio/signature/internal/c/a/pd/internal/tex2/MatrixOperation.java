/*
 * Wraps an affine transform and writes its six coefficients as space-separated numbers, each
 * divided by 65536, so a stored 65536 prints as 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.awt.geom.AffineTransform;

class MatrixOperation extends ContentOperator
{
    private final AffineTransform transform;

    MatrixOperation(AffineTransform transform)
    {
        this.transform = transform;
    }

    AffineTransform getTransform()
    {
        return transform;
    }

    @Override
    void write(ContentWriter writer, boolean inMatrix)
    {
        double[] matrix = new double[6];
        // AffineTransform.getMatrix fills scaleX, shearY, shearX, scaleY, translateX and
        // translateY in that order, and the numbers are written in this same order.
        transform.getMatrix(matrix);
        StringBuilder sb = new StringBuilder();
        sb.append(FloatUtil.format((float) (matrix[0] / 65536d))).append(' ')
                .append(FloatUtil.format((float) (matrix[1] / 65536d))).append(' ')
                .append(FloatUtil.format((float) (matrix[2] / 65536d))).append(' ')
                .append(FloatUtil.format((float) (matrix[3] / 65536d))).append(' ')
                .append(FloatUtil.format((float) (matrix[4] / 65536d))).append(' ')
                .append(FloatUtil.format((float) (matrix[5] / 65536d)));
        // Any comma produced while formatting becomes a dot, so a number formatted as 1,5 is
        // written as 1.5.
        String content = sb.toString().replace(',', '.');
        writer.writeString(content);
    }
}
