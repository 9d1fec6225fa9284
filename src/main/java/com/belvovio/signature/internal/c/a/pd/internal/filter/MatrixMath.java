/*
 * Linear-algebra and element-wise helpers over float arrays, used as row-major matrices and
 * vectors. Every method allocates and returns a new array and never writes to its arguments. Size
 * mismatches throw ArgumentOutOfRangeException2 before any arithmetic is done. Matrices are
 * assumed rectangular, since the column count comes from row 0 alone. A matrix with no rows
 * therefore fails with an array index exception instead of the range exception, and a row shorter
 * than row 0 fails inside the loops.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MatrixMath
{
    /**
     * Computes the product of an r1×c1 matrix and a c1×c2 matrix; for example, 2×3 times 3×4 gives
     * 2×4, each entry the sum of three products. Java zero-fills the new rows, so the +=
     * accumulation starts from 0.
     */
    public static float[][] multiplyMatrices(float[][] matrix1, float[][] matrix2)
    {
        int rows1 = matrix1.length;
        int columns1 = matrix1[0].length;
        int rows2 = matrix2.length;
        int columns2 = matrix2[0].length;

        if (columns1 != rows2)
        {
            throw new ArgumentOutOfRangeException2(StringHelper.concat(new String[]{"Number of coulumns: ",
                IntParser.toString(columns1), " did not match number of rows: ", IntParser.toString(rows2), "."}));
        }

        float[][] result = new float[rows1][];
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = new float[columns2];
        }

        for (int i = 0; i < rows1; ++i)
        {
            for (int j = 0; j < columns2; ++j)
            {
                for (int k = 0; k < columns1; ++k)
                {
                    result[i][j] += matrix1[i][k] * matrix2[k][j];
                }
            }
        }

        return result;
    }

    /**
     * Multiplies every entry by `scale` into a matrix of the same shape; a scale of 0 gives an
     * all-zero matrix.
     */
    public static float[][] scaleMatrix(float scale, float[][] matrix)
    {
        int rows = matrix.length;
        int columns = matrix[0].length;
        float[][] result = new float[rows][];
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = new float[columns];
        }

        for (int i = 0; i < rows; ++i)
        {
            for (int j = 0; j < columns; ++j)
            {
                result[i][j] = matrix[i][j] * scale;
            }
        }

        return result;
    }

    /**
     * Works like scaleMatrix for a single vector; an empty vector returns an empty array.
     */
    public static float[] scaleVector(float scale, float[] vector)
    {
        int rows = vector.length;
        float[] result = new float[rows];

        for (int i = 0; i < rows; ++i)
        {
            result[i] = vector[i] * scale;
        }

        return result;
    }

    /**
     * Treats the vector as a column: a 3×4 matrix times a length-4 vector gives a length-3 result,
     * each entry a row's dot product with the vector.
     */
    public static float[] multiplyMatrixVector(float[][] matrix, float[] vector)
    {
        int rowsMatrix = matrix.length;
        int columnsMatrix = matrix[0].length;
        int rowsVector = vector.length;

        if (columnsMatrix != rowsVector)
        {
            throw new ArgumentOutOfRangeException2(StringHelper.concat(new String[]{"Number of colums: ",
                IntParser.toString(columnsMatrix), " did not match number of rows: ", IntParser.toString(rowsVector), "."}));
        }

        float[] result = new float[rowsMatrix];
        for (int i = 0; i < rowsMatrix; ++i)
        {
            for (int j = 0; j < columnsMatrix; ++j)
            {
                result[i] += matrix[i][j] * vector[j];
            }
        }

        return result;
    }

    /**
     * Computes the element-by-element product, not a dot product: {1,2} and {3,4} give {3,8}.
     */
    public static float[] multiplyVectorElements(float[] vector1, float[] vector2)
    {
        int rows1 = vector1.length;
        int rows2 = vector2.length;

        if (rows1 != rows2)
        {
            throw new ArgumentOutOfRangeException2(StringHelper.concat(new String[]{"Number of rows: ",
                IntParser.toString(rows1), " did not match number of rows: ", IntParser.toString(rows2), "."}));
        }

        float[] result = new float[rows1];
        for (int i = 0; i < rows1; ++i)
        {
            result[i] = vector1[i] * vector2[i];
        }

        return result;
    }

    /**
     * Both the row and column counts must match before the matrices are added entry by entry.
     */
    public static float[][] addMatrices(float[][] matrix1, float[][] matrix2)
    {
        int rows1 = matrix1.length;
        int columns1 = matrix1[0].length;
        int rows2 = matrix2.length;
        int columns2 = matrix2[0].length;

        if (rows1 != rows2 || columns1 != columns2)
        {
            throw new ArgumentOutOfRangeException2("Two matrices must have an equal number of rows and columns to be added");
        }

        float[][] result = new float[rows1][];
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = new float[columns1];
        }

        for (int i = 0; i < rows1; ++i)
        {
            for (int j = 0; j < columns2; ++j)
            {
                result[i][j] = matrix1[i][j] + matrix2[i][j];
            }
        }

        return result;
    }

    /**
     * Computes the entry-wise sum; two zero-length vectors pass the length check and give an empty
     * result.
     */
    public static float[] addVectors(float[] vector1, float[] vector2)
    {
        int len = vector1.length;
        if (len != vector2.length)
        {
            throw new ArgumentOutOfRangeException2("Two vector must have an equal size to be added");
        }

        float[] result = new float[len];
        for (int i = 0; i < len; ++i)
        {
            result[i] = vector1[i] + vector2[i];
        }

        return result;
    }

    /**
     * Takes the per-entry minimum through MathHelper.min: {1,5} and {3,2} give {1,2}.
     */
    public static float[] minElements(float[] vector1, float[] vector2)
    {
        int len = vector1.length;
        if (len != vector2.length)
        {
            throw new ArgumentOutOfRangeException2("Two vector must have an equal size to be added");
        }

        float[] result = new float[len];
        for (int i = 0; i < len; ++i)
        {
            result[i] = MathHelper.min(vector1[i], vector2[i]);
        }

        return result;
    }

    /**
     * Takes the per-entry maximum through MathHelper.max; the same inputs give {3,5}.
     */
    public static float[] maxElements(float[] vector1, float[] vector2)
    {
        int len = vector1.length;
        if (len != vector2.length)
        {
            throw new ArgumentOutOfRangeException2("Two vector must have an equal size to be added");
        }

        float[] result = new float[len];
        for (int i = 0; i < len; ++i)
        {
            result[i] = MathHelper.max(vector1[i], vector2[i]);
        }

        return result;
    }

    /**
     * Computes vector1 minus vector2 entry by entry: {5,3} minus {1,4} gives {4,-1}.
     */
    public static float[] subtractVectors(float[] vector1, float[] vector2)
    {
        int len = vector1.length;
        if (len != vector2.length)
        {
            throw new ArgumentOutOfRangeException2("Two vector must have an equal size to be added");
        }

        float[] result = new float[len];
        for (int i = 0; i < len; ++i)
        {
            result[i] = vector1[i] - vector2[i];
        }

        return result;
    }

    /**
     * Adds the scalar to every entry; there is no length check because only one vector is
     * involved.
     */
    public static float[] addScalar(float scalar, float[] vector)
    {
        int len = vector.length;
        float[] result = new float[len];

        for (int i = 0; i < len; ++i)
        {
            result[i] = vector[i] + scalar;
        }

        return result;
    }
}
