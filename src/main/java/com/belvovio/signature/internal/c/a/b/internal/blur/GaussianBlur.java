/*
 * Blurs an int[x][y][channel] array in place by running a one-dimensional Gaussian window along x
 * for each row, then along y for each column. gaussianKernel turns a radius into an odd-length,
 * unnormalised weight array. separableBlur divides each sum by only the weights that fell inside
 * the array, so pixels near an edge average just their in-range neighbours. The y pass reads the x
 * pass's output, because both write back into source.
 */
package com.belvovio.signature.internal.c.a.b.internal.blur;

public class GaussianBlur {
    private static float[] gaussianKernel(float radius) {
        // Number of elements in kernel
        int len = (int) Math.ceil(radius * 2);
        // An even length is raised to the next odd number so the kernel has a single centre;
        // radius 2 gives ceil(4)=4, then 5.
        if (len % 2 == 0) {
            len++;
        }
        // (len + 1) / 2 is integer division before the division by 3, so len 5 gives sigma 1.0 and
        // len 1 gives about 0.333.
        float sigma = (len + 1) / 2 / 3.0F;

        float[] data = new float[len];
        int center = (len + 1) / 2;
        // col runs from -(center-1) to center-1; for len 5 that is -2..2, giving weights of about
        // 0.135, 0.607, 1, 0.607, 0.135.
        for (int i = 0, col = i - center + 1; i < data.length; i++, col++) {
            if (col == 0) {
                data[i] = 1;
                continue;
            }

            float distance = col * col;
            float value = (float) Math.pow(Math.E, -(distance / (2 * sigma * sigma)));
            data[i] = value;
        }
        return data;
    }

    /**
     * Applies the specified blur to the data.
     *
     * @param source data
     * @param rx     horizontal radius of the blur, in terms of pixels
     * @param ry     vertical radius of the blur, in terms of pixels
     */
    public static void separableBlur(int[][][] source, float rx, float ry) {
        float[] weightsX = gaussianKernel(rx);
        float[] weightsY = gaussianKernel(ry);

        // x축 필터 먼저 처리
        int midX = (1 + weightsX.length) / 2 - 1;
        for (int trgY = 0; trgY < source[0].length; trgY++) {

            int[][] trg = new int[source.length][4];
            for (int trgX = 0; trgX < source.length; trgX++) {
                float qtyAccumulator = 0;
                for (int i = 0; i < weightsX.length; i++) {
                    // midX is the centre index of weightsX, so currX spans trgX-midX to trgX+midX.
                    int currX = trgX + i - midX;
                    if (currX >= 0 && currX < source.length) {
                        // The compound += casts back to int after each term, so the fractional
                        // part of every neighbour's contribution is dropped.
                        trg[trgX][0] += source[currX][trgY][0] * weightsX[i];
                        trg[trgX][1] += source[currX][trgY][1] * weightsX[i];
                        trg[trgX][2] += source[currX][trgY][2] * weightsX[i];
                        trg[trgX][3] += source[currX][trgY][3] * weightsX[i];

                        qtyAccumulator += weightsX[i];
                    }
                }
                // Dividing by only the in-range weights keeps edge pixels from fading toward zero.
                trg[trgX][0] /= qtyAccumulator;
                trg[trgX][1] /= qtyAccumulator;
                trg[trgX][2] /= qtyAccumulator;
                trg[trgX][3] /= qtyAccumulator;
            }
            for (int trgX = 0; trgX < source.length; trgX++) {
                // The results are stored only after the whole row is computed, so every sum above
                // read unblurred neighbours. Each slot gets a fresh int[4].
                source[trgX][trgY] = trg[trgX];
            }
        }

        // y축 필터 적용
        int midY = (1 + weightsY.length) / 2 - 1;
        for (int trgX = 0; trgX < source.length; trgX++) {

            // A new per-column buffer keeps the y results apart until the column is finished, for
            // the same reason as the x pass.
            int[][] trg = new int[source[0].length][4];
            for (int trgY = 0; trgY < source[0].length; trgY++) {
                float qtyAccumulator = 0;
                for (int i = 0; i < weightsY.length; i++) {
                    int currY = trgY + i - midY;
                    if (currY >= 0 && currY < source[0].length) {
                        trg[trgY][0] += source[trgX][currY][0] * weightsY[i];
                        trg[trgY][1] += source[trgX][currY][1] * weightsY[i];
                        trg[trgY][2] += source[trgX][currY][2] * weightsY[i];
                        trg[trgY][3] += source[trgX][currY][3] * weightsY[i];

                        qtyAccumulator += weightsY[i];
                    }
                }
                trg[trgY][0] /= qtyAccumulator;
                trg[trgY][1] /= qtyAccumulator;
                trg[trgY][2] /= qtyAccumulator;
                trg[trgY][3] /= qtyAccumulator;
            }
            for (int trgY = 0; trgY < source[0].length; trgY++) {
                source[trgX][trgY] = trg[trgY];
            }
        }
    }
}
