/*
 * Blurs in place a pixel grid indexed [x][y][channel] with four channels: first one pass along
 * each row, then one along each column. createGaussianKernel builds an odd-length weight array for
 * each axis whose weights are not normalised. Each output is divided by the sum of only those
 * weights that fell inside the grid, so border pixels are not darkened.
 */
package com.belvovio.signature.internal.blur;

public class GaussianBlur {

    /**
     * The length is ceil(2 * radius), made odd, and sigma is (length + 1) / 2 / 3, with the first
     * division done in integers. Example: radius 2.5 gives length 5, sigma 1.0 and weights e^-2,
     * e^-0.5, 1, e^-0.5, e^-2.
     */
    private static float[] createGaussianKernel(float radius) {
        int sz = (int) Math.ceil(radius * 2);
        if (sz % 2 == 0) sz++;
        float sigma = (sz + 1) / 2 / 3.0f;
        float[] kernel = new float[sz];
        for(int i = -(kernel.length + 1) / 2 + 1, k = 0; k < kernel.length; k++, i++)
            kernel[k] = i == 0 ? 1 : (float) Math.pow(Math.E, -(i * i / (2 * sigma * sigma)));
        return kernel;
    }

    public static void applyGaussian(int[][][] pixels, float radiusX, float radiusY) {
        float[] gaussianBlurMatrixX = createGaussianKernel(radiusX);
        float[] gaussianBlurMatrixY = createGaussianKernel(radiusY);
        
        // Horizontal blur
        int offsetX = (1 + gaussianBlurMatrixX.length) / 2 - 1;
        // offsetX is the kernel's centre index, 2 for length 5. A row's results replace it only
        // after the whole row is computed, so no pixel reads a neighbour that is already blurred.
        for (int y = 0; y < pixels[0].length; y++) {
            int[][] middleColor = new int[pixels.length][4];
            for (int x = 0; x < pixels.length; x++) {
                float coefficient = 0;
                for (int i = 0; i < gaussianBlurMatrixX.length; i++) {
                    int xOffset = x + i - offsetX;
                    // Taps outside the grid are skipped and also left out of coefficient, so the
                    // average near an edge is renormalised.
                    if (xOffset < 0 || xOffset >= pixels.length) continue;
                    middleColor[x][0] += pixels[xOffset][y][0] * gaussianBlurMatrixX[i];
                    middleColor[x][1] += pixels[xOffset][y][1] * gaussianBlurMatrixX[i];
                    middleColor[x][2] += pixels[xOffset][y][2] * gaussianBlurMatrixX[i];
                    middleColor[x][3] += pixels[xOffset][y][3] * gaussianBlurMatrixX[i];
                    coefficient += gaussianBlurMatrixX[i];
                }
                middleColor[x][0] /= coefficient;
                middleColor[x][1] /= coefficient;
                middleColor[x][2] /= coefficient;
                middleColor[x][3] /= coefficient;
            }
            for (int x = 0; x < pixels.length; x++)
                pixels[x][y] = middleColor[x];
        }
        
        // Vertical blur
        int offsetY = (1 + gaussianBlurMatrixY.length) / 2 - 1;
        // Runs the same scheme down each column, reading the values the horizontal pass produced.
        for (int x = 0; x < pixels.length; x++) {
            int[][] middleColor = new int[pixels[0].length][4];
            for (int y = 0; y < pixels[0].length; y++) {
                float coefficient = 0;
                for (int i = 0; i < gaussianBlurMatrixY.length; i++) {
                    int yOffset = y + i - offsetY;
                    if (yOffset < 0 || yOffset >= pixels[0].length) continue;
                    middleColor[y][0] += pixels[x][yOffset][0] * gaussianBlurMatrixY[i];
                    middleColor[y][1] += pixels[x][yOffset][1] * gaussianBlurMatrixY[i];
                    middleColor[y][2] += pixels[x][yOffset][2] * gaussianBlurMatrixY[i];
                    middleColor[y][3] += pixels[x][yOffset][3] * gaussianBlurMatrixY[i];
                    coefficient += gaussianBlurMatrixY[i];
                }
                middleColor[y][0] /= coefficient;
                middleColor[y][1] /= coefficient;
                middleColor[y][2] /= coefficient;
                middleColor[y][3] /= coefficient;
            }
            for (int y = 0; y < pixels[0].length; y++)
                pixels[x][y] = middleColor[y];
        }
    }

}
