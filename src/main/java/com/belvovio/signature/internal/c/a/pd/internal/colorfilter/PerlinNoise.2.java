/*
 * Generates 2-D gradient noise from static tables shared by every caller. initialize fills four
 * sets of unit gradients and one permutation table from a seed, and it must run before sampling;
 * re-initializing changes all later results. sampleNoise hashes the four lattice corners around a
 * point and blends their gradient dot products with a smoothstep weight. sampleOctaves sums such
 * samples at doubling frequency and halving weight, optionally wrapping lattice coordinates so the
 * pattern tiles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PerlinNoise {
    private static int tableSize = 256;
    private static int tableMask = 255;
    private static int wrapOffset = 4096;
    static int[] permutation = new int[tableSize + tableSize + 2];
    static double[][][] gradients = new double[4][514][2];
    private static int modulus = Integer.MAX_VALUE;
    private static int multiplier = 16807;
    private static int quotient = 127773;
    private static int remainder = 2836;

    /**
     * Maps any int into 1..2147483646: 0 becomes 1, -5 becomes 6, and positive values within range
     * are kept.
     */
    public static int clampSeed(int seed) {
        if (seed <= 0) {
            seed = -(seed % (modulus - 1)) + 1;
        }

        if (seed > modulus - 1) {
            seed = modulus - 1;
        }

        return seed;
    }

    // pseudo-random step built on the Park-Miller constants
    public static int nextSeed(int seed) {
        // Computes 16807 × seed mod 2147483647 by Schrage's decomposition, so no intermediate
        // product overflows an int. For example, seed 1 gives 16807.
        int result = multiplier * (seed % quotient) - remainder * (seed / quotient);
        if (result <= 0) {
            result += modulus;
        }

        return result;
    }

    public static void initialize(int seed) {
        int index = 0;
        int i = 0;
        int k = 0;
        seed = clampSeed(seed);

        // Each of the 256 gradients per octave gets two components (seed % 512 − 256) / 256, each
        // in [-1, 1), and is then scaled to unit length. The permutation is reset to identity on
        // every pass.
        for (int octave = 0; octave < 4; ++octave) {
            for (index = 0; index < tableSize; ++index) {
                permutation[index] = index;

                for (int component = 0; component < 2; ++component) {
                    seed = nextSeed(seed);
                    gradients[octave][index][component] = (double) (seed % (tableSize + tableSize) - tableSize) / tableSize;
                }

                double h = MathHelper.sqrt(gradients[octave][index][0] * gradients[octave][index][0] + gradients[octave][index][1] * gradients[octave][index][1]);
                gradients[octave][index][0] /= h;
                gradients[octave][index][1] /= h;
            }
        }

        // shuffle the permutation table, starting from index tableSize
        for (; index >= 0; --index) {
            int swapped = permutation[index];
            seed = nextSeed(seed);
            int target = seed % tableSize;
            permutation[index] = permutation[target];
            permutation[target] = swapped;
        }

        // Copies the first 258 entries into the upper half, so the sums used as indexes in
        // sampleNoise need no further wrapping.
        for (int offset = 0; offset < tableSize + 2; ++offset) {
            permutation[tableSize + offset] = permutation[offset];

            for (int n = 0; n < 4; ++n) {
                for (int w = 0; w < 2; ++w) {
                    gradients[n][tableSize + offset][w] = gradients[n][offset][w];
                }
            }
        }

    }

    static double fade(double t) {
        return t * t * (3.0D - 2.0D * t);
    }

    public static double sampleNoise(int octave, double[] origin, IntRectangle[] rank) {
        // Adding 4096 makes the int cast act as floor for inputs above -4096. For example, x =
        // -1.25 gives cell 4094 and fraction 0.75, and fx is that fraction measured from the next
        // cell.
        int sx1 = (int) (origin[0] + (double) wrapOffset);
        int sx = sx1 + 1;
        double fx1 = origin[0] + (double) wrapOffset - (double) ((int) (origin[0] + (double) wrapOffset));
        double fx = fx1 - 1.0D;
        int sy1 = (int) (origin[1] + (double) wrapOffset);
        int sy = sy1 + 1;
        double fy1 = origin[1] + (double) wrapOffset - (double) ((int) (origin[1] + (double) wrapOffset));
        double fy = fy1 - 1.0D;
        // Tiling is active only when left is positive. A lattice coordinate at or beyond right is
        // then pulled back by left, so the pattern repeats.
        if (rank[0].left > 0) {
            if (sx1 >= rank[0].right) {
                sx1 -= rank[0].left;
            }

            if (sx >= rank[0].right) {
                sx -= rank[0].left;
            }

            if (sy1 >= rank[0].bottom) {
                sy1 -= rank[0].top;
            }

            if (sy >= rank[0].bottom) {
                sy -= rank[0].top;
            }
        }

        sx1 &= tableMask;
        sx &= tableMask;
        sy1 &= tableMask;
        sy &= tableMask;
        int pu1 = permutation[sx1];
        int pu2 = permutation[sx];
        int a = permutation[pu1 + sy1];
        int b = permutation[pu2 + sy1];
        int c = permutation[pu1 + sy];
        int d = permutation[pu2 + sy];
        double sfx = fade(fx1);
        double sfy = fade(fy1);
        // Each corner's gradient is dotted with the offset from that corner. The x pairs are
        // blended with fade(fx1), then the two rows with fade(fy1).
        double result = fx1 * gradients[octave][a][0] + fy1 * gradients[octave][a][1];
        result += sfx * (fx * gradients[octave][b][0] + fy1 * gradients[octave][b][1] - result);
        double result2 = fx1 * gradients[octave][c][0] + fy * gradients[octave][c][1];
        result2 += sfx * (fx * gradients[octave][d][0] + fy * gradients[octave][d][1] - result2);
        return result + sfy * (result2 - result);
    }

    /**
     * Sums initialOctaves samples with weights 1, 1/2, 1/4 and so on, doubling the point each
     * time. Unsigned mode adds absolute values instead. Only the first row of inputGradients is
     * read, as the start point, and zero octaves return 0.
     */
    public static double sampleOctaves(int octave, double[][] inputGradients, double scaleX, double scaleY,
                                       int initialOctaves, boolean useSignedNoise, boolean isTileable, double tileWidth, double tileHeight,
                                       double offsetX, double offsetY) {
        IntRectangle rankRect = new IntRectangle();
        if (isTileable) {
            // Rounds scaleX to floor or ceil of offsetX × scaleX, divided by offsetX, so that
            // product becomes whole. For example, offsetX 100 and scaleX 0.037 give candidates
            // 0.03 and 0.04 with ratios 1.23 and 1.08, so 0.04 is chosen.
            if (scaleX != 0.0D) {
                double sx1 = MathHelper.floor(offsetX * scaleX) / offsetX;
                double sx2 = MathHelper.ceil(offsetX * scaleX) / offsetX;
                if (scaleX / sx1 < sx2 / scaleX) {
                    scaleX = sx1;
                } else {
                    scaleX = sx2;
                }
            }

            if (scaleY != 0.0D) {
                double sy1 = MathHelper.floor(offsetY * scaleY) / offsetY;
                double sy2 = MathHelper.ceil(offsetY * scaleY) / offsetY;
                if (scaleY / sy1 < sy2 / scaleY) {
                    scaleY = sy1;
                } else {
                    scaleY = sy2;
                }
            }

            rankRect.left = (int) (offsetX * scaleX + 0.5D);
            rankRect.right = (int) (tileWidth * scaleX + (double) wrapOffset + (double) rankRect.left);
            rankRect.top = (int) (offsetY * scaleY + 0.5D);
            rankRect.bottom = (int) (tileHeight * scaleY + (double) wrapOffset + (double) rankRect.top);
        }

        double sum = 0.0D;
        double[] sampled_point = new double[2];
        sampled_point[0] = scaleX * inputGradients[0][0];
        sampled_point[1] = scaleY * inputGradients[0][1];
        double scale = 1.0D;

        double d;
        for (int index = 0; index < initialOctaves; ++index) {
            if (useSignedNoise) {
                IntRectangle[] ranks = {rankRect};
                d = sampleNoise(octave, sampled_point, ranks);
                sum += d / scale;
                ranks[0].copyInto(rankRect);
            } else {
                IntRectangle[] ranks = {rankRect};
                d = MathHelper.abs(sampleNoise(octave, sampled_point, ranks));
                sum += d / scale;
                ranks[0].copyInto(rankRect);
            }

            sampled_point[0] *= 2.0D;
            sampled_point[1] *= 2.0D;
            scale *= 2.0D;
            // The wrap rectangle follows the doubled frequency while right and bottom keep the
            // 4096 shift, as right becomes 2(right − 4096) + 4096.
            if (rankRect.left > 0) {
                rankRect.left *= 2;
                rankRect.right = 2 * rankRect.right - wrapOffset;
                rankRect.top *= 2;
                rankRect.bottom = 2 * rankRect.bottom - wrapOffset;
            }
        }

        return sum;
    }
}
