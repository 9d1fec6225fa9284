/*
 * Turns a grey-level image into a two-dimensional discrete cosine transform and back, using dense
 * matrix products. Input comes from a bitmap averaged to grey, from an int array, or, for the
 * inverse, from already transformed values. The first two constructors fill the coefficients array
 * that forwardTransform reads. forwardTransform writes filtered, inverseTransform reads filtered
 * and writes restored, and toPixels rounds filtered to ints. The products only line up when the
 * array is blockSize by blockSize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dct2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

class DctTransform {
    private Bitmap2 image = null;
    /**
     * Indexed as [x][y]: the first dimension is the width and the second the height.
     */
    private int[][] pixels;
    private double[][] coefficients;
    private double[][] filtered;
    private double[][] restored;
    private double[][] kernel;
    private final int width;
    private final int height;
    /**
     * Side length of the square cosine basis.
     */
    private int blockSize;

    /**
     * Pixels are read right away in loadPixels, so later changes to the bitmap are not seen.
     */
    public DctTransform(Bitmap2 bitmap, int blockSize) {
        image = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.blockSize = blockSize;
        loadPixels();
    }

    public DctTransform(int[][] pixels, int blockSize) {
        this.pixels = pixels;
        // First dimension taken as width and second as height, matching the [x][y] layout that
        // loadPixels produces.
        width = ArrayHelper.wrap(pixels, 2).getLength(0);
        height = ArrayHelper.wrap(pixels, 2).getLength(1);
        coefficients = new double[width][height];
        // Copies the ints into coefficients as doubles so that forwardTransform has input.
        for (int i = 0; i <= width - 1; i++) {
            for (int j = 0; j <= height - 1; j++) {
                coefficients[i][j] = pixels[i][j];
            }
        }
        this.blockSize = blockSize;
    }

    /**
     * Accepts values that are already transformed and stores them as filtered, the array that
     * inverseTransform and toPixels read.
     */
    public DctTransform(double[][] restored) {
        this.filtered = restored;
        width = ArrayHelper.wrap(restored, 2).getLength(0);
        height = ArrayHelper.wrap(restored, 2).getLength(1);
    }

    private void loadPixels() {
        pixels = new int[width][height];
        coefficients = new double[width][height];
        Bitmap2 bitmap = image;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // convert color to grey value: average of the three channels
                Color3 color = bitmap.getPixel(x, y).toColor();
                // Grey is the average of the three channels; red 30, green 60 and blue 90 give 60.
                pixels[x][y] = TypeConverter.toInt32((TypeConverter.toInt32(color.getRed(), 6) + TypeConverter.toInt32(color.getGreen(), 6) + TypeConverter.toInt32(color.getBlue(), 6)) / 3.0, 14);
                coefficients[x][y] = pixels[x][y];
            }
        }
    }

    /**
     * Needs coefficients from one of the first two constructors; the product replaces filtered.
     */
    public void forwardTransform() {
        double[][] firstProduct = new double[width][height];
        filtered = new double[width][height];
        kernel = new double[width][height];
        kernel = buildBasis(blockSize);
        // Perform "(kernel * coefficients) * kernel^T"
        filtered = multiply(multiply(kernel, coefficients), transpose(kernel));
    }

    /**
     * Needs filtered, from forwardTransform or the third constructor; the product replaces
     * restored.
     */
    public void inverseTransform() {
        double[][] firstProduct = new double[width][height];
        restored = new double[width][height];
        kernel = new double[width][height];
        kernel = transpose(buildBasis(blockSize));
        // Perform "(basis^T * filtered) * basis"
        restored = multiply(multiply(kernel, filtered), transpose(kernel));
    }

    /**
     * Row 0 is the constant sqrt(1/n); row j above 0 at column i is sqrt(2/n) times cos((2i+1)j pi
     * / 2n), with pi taken as 3.14159. For n = 4, row 0 holds 0.5 and the other rows use a factor
     * of about 0.707.
     */
    private static double[][] buildBasis(int blockSize) {
        final int n = blockSize;
        double[][] basis = new double[n][n];
        for (int i = 0; i <= n - 1; i++) {
            basis[0][i] = MathHelper.sqrt(1.0 / TypeConverter.toDouble(n, 9));
        }
        double k = MathHelper.sqrt(2.0 / TypeConverter.toDouble(n, 9));
        double l = TypeConverter.toDouble(2, 9) * n;
        for (int i = 0; i <= n - 1; i++) {
            for (int j = 1; j <= n - 1; j++) {
                basis[j][i] = k * MathHelper.cos((2 * i + 1) * j * 3.14159 / l);
            }
        }
        return basis;
    }

    /**
     * Triple loop over n, the row count of lhs; both arguments are read as n by n, and a new array
     * is returned.
     */
    private static double[][] multiply(double[][] lhs, double[][] rhs) {
        int n = ArrayHelper.wrap(lhs, 2).getLength(0);
        double[][] result = new double[n][n];
        for (int i = 0; i <= n - 1; i++) {
            for (int j = 0; j <= n - 1; j++) {
                double temp = 0.0;
                for (int k = 0; k <= n - 1; k++) {
                    temp += lhs[i][k] * rhs[k][j];
                }
                result[i][j] = temp;
            }
        }
        return result;
    }

    /**
     * Element [i][j] of the input becomes [j][i] of a new array with the input's shape; the loops
     * require square input.
     */
    private static double[][] transpose(double[][] basis) {
        int n = ArrayHelper.wrap(basis, 2).getLength(0);
        int n2 = ArrayHelper.wrap(basis, 2).getLength(1);
        double[][] basisT = new double[ArrayHelper.wrap(basis, 2).getLength(0)][ArrayHelper.wrap(basis, 2).getLength(1)];
        for (int i = 0; i <= n2 - 1; i++) {
            for (int j = 0; j <= n - 1; j++) {
                basisT[j][i] = basis[i][j];
            }
        }
        return basisT;
    }

    /**
     * Converts each filtered value to an int inside a width by height result, covering the
     * filtered array's dimensions.
     */
    public int[][] toPixels() {
        int n = ArrayHelper.wrap(filtered, 2).getLength(0);
        int n2 = ArrayHelper.wrap(filtered, 2).getLength(1);
        int[][] result = new int[width][height];
        for (int i = 0; i <= n - 1; i++) {
            for (int j = 0; j <= n2 - 1; j++) {
                result[i][j] = TypeConverter.toInt32(filtered[i][j], 14);
            }
        }
        return result;
    }
}
