/*
 * Builds 4x4 double matrices for rotations about the x, y and z axes, with angles given in
 * degrees, and combines them by multiplication. Every new instance starts as the identity, and
 * deepClone copies the cells row by row.
 */
package com.belvovio.signature.internal.c.a.a.d.a.a.matrix;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class Matrix4x4 implements DeepCopyable {
    protected void setIdentity() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (i == j) {
                    matrix[i][j] = 1;
                } else {
                    matrix[i][j] = 0;
                }
            }
        }
    }

    public Matrix4x4() {
        setIdentity();
    }

    private double[][] matrix = new double[4][4];

    /**
     * Converts degrees to radians and fills the y–z block with cos and ±sin, leaving the x axis
     * unchanged; e.g. 90 gives sin 1 and cos near 0, so row 1 becomes 0, 0, -1, 0.
     */
    public static Matrix4x4 rotationX(double angle) {
        double radians = angle*Math.PI / 180.0;
        double sin = MathHelper.sin(radians);
        double cos = MathHelper.cos(radians);
        Matrix4x4 result = new Matrix4x4();
        result.matrix[1][1] = cos;
        result.matrix[1][2] = -sin;
        result.matrix[2][1] = sin;
        result.matrix[2][2] = cos;
        return result;
    }

    /**
     * Unlike the x and z cases, the positive sin sits at row 0, column 2 and the negative one at
     * row 2, column 0.
     */
    public static Matrix4x4 rotationY(double angle) {
        double radians = angle*Math.PI / 180.0;
        double sin = MathHelper.sin(radians);
        double cos = MathHelper.cos(radians);
        Matrix4x4 result = new Matrix4x4();
        result.matrix[0][0] = cos;
        result.matrix[0][2] = sin;
        result.matrix[2][0] = -sin;
        result.matrix[2][2] = cos;
        return result;
    }

    public static Matrix4x4 rotationZ(double angle) {
        double radians = angle*Math.PI / 180.0;
        double sin = MathHelper.sin(radians);
        double cos = MathHelper.cos(radians);
        Matrix4x4 result = new Matrix4x4();
        result.matrix[0][0] = cos;
        result.matrix[0][1] = -sin;
        result.matrix[1][0] = sin;
        result.matrix[1][1] = cos;
        return result;
    }

    /**
     * Computes the row-by-column product a·b, so argument order matters: result[i][j] sums a[i][k]
     * times b[k][j] over k, and this fully overwrites the identity the new instance starts with.
     */
    public static Matrix4x4 multiply(Matrix4x4 a, Matrix4x4 b) {
        Matrix4x4 result = new Matrix4x4();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += a.matrix[i][k] * b.matrix[k][j];
                }
                result.matrix[i][j] = sum;
            }
        }
        return result;
    }

    @Override
    public Object deepClone() {
        Matrix4x4 other = new Matrix4x4();
        for (int i = 0; i < matrix.length; i++) {
            System.arraycopy(matrix[i], 0, other.matrix[i], 0, matrix[i].length);
        }
        return other;
    }
}
