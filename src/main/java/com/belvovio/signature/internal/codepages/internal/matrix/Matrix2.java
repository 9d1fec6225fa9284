package com.belvovio.signature.internal.codepages.internal.matrix;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

/*
  Class for matrix operations.
  Uses array-style dimension numbering i.e. starts from zero
*/
public class Matrix2 {
    // How different two float values can be regarded equal. Used in inverse method
    private static final double EPSILON = 1e-10;


    /**
     * Holds last indices, not sizes: a 3×2 matrix gives rows 2 and columns 1, which is why every
     * loop here runs with <=.
     */
    private static class Dimensions { // Dimensions (indices of the rightmost row and rightmost column) of a matrix
        public int rows = 0;
        public int columns = 0;
    }

    private static int sizeOf(double[] array) {
        return DotNetArray.wrap(array).getLength(0);
    }

    // Returns indices of rightmost row and rightmost column of a given matrix
    private static Dimensions dimensionsOf(double[][] matrix) {
        // A null matrix, an empty outer array or a null first row throws here, and callers turn
        // that into ArgumentNullException2. The column count comes from row 0 only.
        Dimensions dimensions = new Dimensions();
        dimensions.rows = matrix.length - 1;
        dimensions.columns = matrix[0].length - 1;
        return dimensions;
    }

    /*
      Adds two matrix (second to first). Returns summary matrix.
      Raises ArgumentException if dimensions of the two matrix is not suitable
     */
    public static double[][] add(double[][] firstMatrix, double[][] secondMatrix) {

        // Any RuntimeException while reading dimensions is reported as ArgumentNullException2, so
        // an empty matrix is reported the same way as null.
        int m1, n1, m2, n2;
        try {
            Dimensions dim = dimensionsOf(firstMatrix);
            m1 = dim.rows;
            n1 = dim.columns;

            dim = dimensionsOf(secondMatrix);
            m2 = dim.rows;
            n2 = dim.columns;
        } catch (RuntimeException ex) {
            throw new ArgumentNullException2("To do this operation, matrix can not be null");
        }

        // Checks if the two matrix can be added
        if (m1 != m2 || n1 != n2)
            throw new ArgumentOutOfRangeException2("Dimension of the two matrices not suitable for this operation !");

        // Sizes are last index plus one, so the result has the same shape as the inputs.
        double[][] result = new double[m1 + 1][n1 + 1];

        // Adds the two matrix
        for (int i = 0; i <= m1; i++) {
            for (int j = 0; j <= n1; j++) {
                result[i][j] = firstMatrix[i][j] + secondMatrix[i][j];
            }
        }
        return result;
    }

    /*
      Subtracts two matrix (second from first). Returns result matrix.
      Raises ArgumentException if dimensions of the two matrix is not suitable
     */
    public static double[][] subtract(double[][] firstMatrix, double[][] secondMatrix) {
        // Any RuntimeException while reading dimensions is reported as ArgumentNullException2, so
        // an empty matrix is reported the same way as null.
        int m1, n1, m2, n2;
        try {
            Dimensions dim = dimensionsOf(firstMatrix);
            m1 = dim.rows;
            n1 = dim.columns;

            dim = dimensionsOf(secondMatrix);
            m2 = dim.rows;
            n2 = dim.columns;
        } catch (RuntimeException ex) {
            throw new ArgumentNullException2("To do this operation, matrix can not be null");
        }

        // checks if the two Matrix can be subtracted
        if (m1 != m2 || n1 != n2)
            throw new ArgumentOutOfRangeException2("Dimension of the two matrices not suitable for this operation !");

        double[][] result = new double[m1 + 1][n1 + 1];

        // Subtracts the two matrix
        for (int i = 0; i <= m1; i++) {
            for (int j = 0; j <= n1; j++) {
                result[i][j] = firstMatrix[i][j] - secondMatrix[i][j];
            }
        }
        return result;
    }

    /*
       Multiplies two matrix (first by second). Returns result matrix.
       Raises ArgumentException if dimensions of the two matrix is not suitable
     */
    public static double[][] multiply(double[][] firstMatrix, double[][] secondMatrix)
    {
        // Dimensions (used to loop for performance)
        int m1, n1, m2, n2;
        try {
            Dimensions dim = dimensionsOf(firstMatrix);
            m1 = dim.rows;
            n1 = dim.columns;

            dim = dimensionsOf(secondMatrix);
            m2 = dim.rows;
            n2 = dim.columns;
        } catch (RuntimeException ex) {
            throw new ArgumentNullException2("To do this operation, matrix can not be null");
        }

        // Checks if the two matrix can be multiplied
        if (n1 != m2)
            throw new ArgumentOutOfRangeException2("Dimension of the two matrices not suitable for this operation !");

        // The result has the rows of the first matrix and the columns of the second; for example,
        // 3×2 times 2×4 gives 3×4.
        double[][] result = new double[m1 + 1][n2 + 1];

        double sum = 0;
        for (int row = 0; row <= m1; row++) {
            for (int col = 0; col <= n2; col++) {
                for (int inner = 0; inner <= n1; inner++)
                    sum += firstMatrix[row][inner] * secondMatrix[inner][col];
                result[row][col] = sum;
                // One accumulator serves every cell, so it must be reset after each one or sums
                // carry over.
                sum = 0;
            }
        }
        return result;
    }

    /**
     * Returns determinant of a given matrix.
     * Raises ArgumentException if matrix not square matrix
     */
    public static double determinant(double[][] matrix) {
        // Dimensions (used to loop for performance)
        int m, n;

        double[][] a;

        try {
            // Copies every row so that the elimination does not change the given matrix
            a = new double[matrix.length][];
            for (int i = 0; i < a.length; i++) {
                a[i] = matrix[i].clone();
            }

            // Finds out dimensions of the matrix
            Dimensions dim = dimensionsOf(matrix);
            m = dim.rows;
            n = dim.columns;
        } catch (RuntimeException ex) {
            throw new ArgumentNullException2("To do this operation, matrix can not be null");
        }

        if (m != n)
            throw new ArgumentException2("To do this operation, matrix must be a square matrix !");

        // nn is the last index, not the size; a 3×3 matrix gives nn = 2.
        int nn = m; // size of matrix
        double det = 1;

        //partial pivoting
        for (int k = 0; k <= nn; k++) {
            // A zero pivot is replaced by swapping in the first later column with a nonzero entry
            // in row k. Each swap flips the sign of the determinant.
            if (a[k][k] == 0) {
                int p = k;
                // p stops at nn, so the last column is tested by the check below rather than by
                // the loop.
                while ((p < nn) && (a[k][p] == 0))
                    p++;
                if (a[k][p] == 0) // this is a singular matrix
                {
                    det = 0;
                    break;
                }
                // Rows above k are no longer read, so only rows k to nn are swapped.
                for (int j = k; j <= nn; j++) // swap columns k and p
                {
                    double fs = a[j][p];
                    a[j][p] = a[j][k];
                    a[j][k] = fs;
                }
                det = -det;
            }
            // det is the product of the pivots, with sign flips from swaps; for example, pivots 2
            // and 3 give 6.
            double t = a[k][k];
            det = det * t;
            if (k < nn) {
                for (int i = k + 1; i <= nn; i++)
                    for (int j = k + 1; j <= nn; j++)
                        a[i][j] -= a[i][k] * (a[k][j] / t);
            }
        }
        return det;
    }

    /*
      Returns inverse of a given matrix.
             Raises:
             - ArgumentException if matrix not square matrix
             - ArgumentException if determinant of matrix equals zero
     */
    public static double[][] inverse(double[][] matrix) {
        int m, n, nn;

        double[][] a;

        try {
            // Rows are copied so that elimination does not change the caller's matrix.
            a = new double[matrix.length][];
            for (int i = 0; i < a.length; i++) {
                a[i] = new double[matrix[i].length];
                System.arraycopy(matrix[i], 0, a[i], 0, a[i].length);
            }

            // Finds out dimensions of the matrix
            Dimensions dim = dimensionsOf(matrix);
            m = dim.rows;
            n = dim.columns;
        } catch (RuntimeException ex) {
            throw new ArgumentNullException2("To do this operation, matrix can not be null");
        }

        // Checks if the given matrix is a square matrix
        if (m != n)
            throw new ArgumentException2("To do this operation, matrix must be a square matrix !");

        // Only an exact zero determinant is rejected here.
        if (determinant(matrix) == 0)
            throw new ArgumentException2("Determinent of matrix equals zero, inverse can't be found !");

        nn = m; // size of matrix

        // unit matrix the same size as matrix:
        double[][] res = new double[nn + 1][nn + 1];
        // res starts as the identity of the same size.
        for (int i = 0; i <= nn; ++i) {
            for (int j = 0; j <= nn; ++j)
                res[j][i] = 0;
            res[i][i] = 1;
        }

        // * Gauss Jordan elimination

        for (int i = 0; i <= nn; ++i) {
            // A near-zero pivot is repaired by adding the first later column with a usable entry
            // in row i. This is done to both a and res, so they stay in step.
            if (MathUtil.abs(a[i][i]) < EPSILON) {
                for (int j = i + 1; j <= nn; ++j)
                    // if a[i][j] is larger than eps
                    if (j != i && MathUtil.abs(a[i][j]) > EPSILON) {
                        // add column j to column i
                        for (int k = 0; k <= nn; ++k) {
                            a[k][i] = a[k][i] + a[k][j];
                            res[k][i] = res[k][i] + res[k][j];
                        }
                        break;
                    }
            }

            // Elimination works on columns. Every column operation on a is repeated on res, so
            // when a becomes the identity, res holds the inverse.
            double u = (1 / a[i][i]);
            for (int j = 0; j <= nn; ++j) {
                a[j][i] = u * a[j][i];
                res[j][i] = u * res[j][i];
            }
            // Clears the rest of row i by subtracting multiples of column i from every other
            // column.
            for (int j = 0; j <= nn; ++j) {
                if (j != i) {
                    u = a[i][j];
                    for (int k = 0; k <= nn; ++k) {
                        a[k][j] = a[k][j] - u * a[k][i];
                        res[k][j] = res[k][j] - u * res[k][i];
                    }
                }
            }
        }
        return res;
    }

    /*
      Returns transpose matrix of a given matrix.
             Raises ArgumentException if matrix has null reference
     */
    public static double[][] transpose(double[][] matrix) {
        double[][] transpose;

        // Dimensions
        int m, n;

        try {
            // Finds out dimensions of the matrix
            Dimensions dim = dimensionsOf(matrix);
            m = dim.rows;
            n = dim.columns;
        } catch (RuntimeException ex) {
            throw new ArgumentNullException2("To do this operation, matrix can not be null");
        }

        // Switches rows with columns and vica verca
        transpose = new double[n + 1][m + 1];
        // Rows become columns; a 2×3 input gives a 3×2 result.
        for (int row = 0; row <= m; row++) {
            for (int col = 0; col <= n; col++) {
                transpose[col][row] = matrix[row][col];
            }
        }
        return transpose;
    }

}
