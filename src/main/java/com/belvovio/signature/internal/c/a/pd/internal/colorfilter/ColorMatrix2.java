/*
 * Builds four-row by five-column colour matrices through static factories: a checked copy of a
 * caller's matrix, a luminance-to-alpha matrix, a hue rotation and a saturation adjustment. Each
 * factory sets a type code alongside the matrix, so getType tells callers which construction
 * produced getMatrix's values. The plain constructor leaves the matrix null and the type 0, which
 * is also what fromMatrix returns for rejected input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ColorMatrix2 {

    private float[][] matrix;
    /**
     * Set by the factories: 0 for fromMatrix, 1 for saturation, 2 for hueRotate, 3 for
     * luminanceToAlpha.
     */
    private int type;
    private Bitmap2 transform = null;
    /**
     * The first three rows are zero and the last row weights the first three input components, so
     * the fourth output becomes a luminance sum while the other outputs are zero.
     */
    private static float[][] LUMINANCE_TO_ALPHA = new float[][] {
            new float[] { 0, 0, 0, 0, 0 },
            new float[] { 0, 0, 0, 0, 0 },
            new float[] { 0, 0, 0, 0, 0 },
            new float[] { 0.2125f, 0.7154f, 0.0721f, 0, 0 }
    };

    public Bitmap2 getTransform() {
        return this.transform;
    }

    public void setTransform(Bitmap2 value) {
    }

    public int getType() {
        return this.type;
    }

    public float[][] getMatrix() {
        return this.matrix;
    }

    public static ColorMatrix2 fromMatrix(float[][] matrix)
    {
        int size = 4;
        // Rejected input yields a default instance with a null matrix, not an exception.
        if (matrix == null || ArrayHelper.wrap(matrix, 1, true).getLength() != size)
            return new ColorMatrix2();

        // Copying into a fresh array keeps later edits to the caller's rows from reaching this
        // instance.
        float[][] value = new float[size][size + 1];

        // every row must hold exactly five entries
        for (int i = 0; i < size; i++) {
            float[] row = matrix[i];

            if (row == null || row.length != size + 1)
                return new ColorMatrix2();

            for (int j = 0; j < size + 1; j++) {
                value[i][j] = row[j];
            }
        }

        ColorMatrix2 result = new ColorMatrix2();
        result.type = 0;
        result.matrix = value;
        return result;
    }

    public static ColorMatrix2 luminanceToAlpha() {
        ColorMatrix2 result = new ColorMatrix2();
        result.type = 3;
        // This is the shared static array, so writing into getMatrix's result would change every
        // luminanceToAlpha instance.
        result.matrix = LUMINANCE_TO_ALPHA;
        return result;
    }

    public static ColorMatrix2 hueRotate(float degrees) {
        ColorMatrix2 result = new ColorMatrix2();
        result.type = 2;
        // At 0 degrees cos is 1 and sin is 0, so the first row becomes 1, 0, 0 and the third 0, 0,
        // 1.
        float cos = (float)MathHelper.cos((float)Math.toRadians(degrees));
        float sin = (float)MathHelper.sin((float)Math.toRadians(degrees));

        result.matrix = new float[][]
                {
                        new float[]
                                {
                                        (LUMINENCE_RED + (cos * 0.787f)) -
                                                (LUMINENCE_RED * sin),
                                        (LUMINENCE_GREEN - (cos * LUMINENCE_GREEN)) - (LUMINENCE_GREEN * sin),
                                        (LUMINENCE_BLUE - (cos * LUMINENCE_BLUE)) + (0.928f * sin),
                                        0,
                                        0
                                },
                        new float[]
                                {
                                        (LUMINENCE_RED - (cos * 0.212f)) + (0.143f * sin),
                                        (LUMINENCE_GREEN + (cos * 0.285f)) + (0.140f * sin),
                                        (LUMINENCE_BLUE - (cos * LUMINENCE_BLUE)) - (0.283f * sin),
                                        0,
                                        0
                                },
                        new float[]
                                {
                                        (LUMINENCE_RED - (cos * LUMINENCE_RED)) - (0.787f * sin),
                                        (LUMINENCE_GREEN - (cos * LUMINENCE_GREEN)) + (LUMINENCE_GREEN * sin),
                                        (LUMINENCE_BLUE + (cos * 0.928f)) + (LUMINENCE_BLUE * sin),
                                        0,
                                        0
                                },
                        new float[] { 0, 0, 0, 1, 0 }
                };

        return result;
    }

    public static ColorMatrix2 saturation(float z) {
        ColorMatrix2 result = new ColorMatrix2();
        result.type = 1;

        // Each row blends the luminance weights toward one diagonal entry: z = 1 gives the
        // identity, for example 0.213 + 0.787 = 1 on the first row, while z = 0 makes every row
        // 0.213, 0.715, 0.072, mapping all three outputs to the same grey value.
        result.matrix = new float[][] {
                new float[] { LUMINENCE_RED + (z * 0.787f),
                        LUMINENCE_GREEN - (z * LUMINENCE_GREEN),
                        LUMINENCE_BLUE - (z * LUMINENCE_BLUE),
                        0, 0
                },
                new float[] { LUMINENCE_RED - (z * LUMINENCE_RED),
                        LUMINENCE_GREEN + (z * 0.285f),
                        LUMINENCE_BLUE - (z * LUMINENCE_BLUE),
                        0, 0
                },
                new float[] { LUMINENCE_RED - (z * LUMINENCE_RED),
                        LUMINENCE_GREEN - (z * LUMINENCE_GREEN),
                        LUMINENCE_BLUE + (z * 0.928f),
                        0,
                        0
                },
                new float[] { 0, 0, 0, 1, 0 }
        };

        return result;
    }

    /**
     * The three weights sum to 1.0, so a grey input keeps its level under the z = 0 saturation
     * matrix.
     */
    private static float LUMINENCE_RED = 0.213f;
    private static float LUMINENCE_GREEN = 0.715f;

    private static float LUMINENCE_BLUE = 0.072f;

}
