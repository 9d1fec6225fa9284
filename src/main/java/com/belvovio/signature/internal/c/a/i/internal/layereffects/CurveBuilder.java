/*
 * Turns a handful of curve points into a 256-entry byte lookup table. buildLookupTable fills the
 * flat ends, has interpolateSegment trace a cubic between each pair of adjacent points, and then
 * writes the points themselves so they override traced values. interpolateSegment gets the cubic's
 * coefficients from multiplyMatrix and walks them by forward differencing into the same table.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public final class CurveBuilder {
    public static void buildLookupTable(byte[][] dstCurve, int keyCount, byte[] srcH, byte[] srcV, byte[] srcC) {
        // Only as many keys as every array holds are used, and zero keys leaves the table
        // unchanged. dstCurve[0] needs 256 entries because the unsigned horizontal keys index it
        // directly.
        keyCount = Math.min(keyCount, Math.min(srcH.length, Math.min(srcV.length, srcC.length)));
        if (keyCount <= 0) {
            return;
        }

        // add flats

        for (int i = 0; i < (srcH[0] & 0xff); i++) {
            dstCurve[0][i] = (byte) srcV[0];
        }
        for (int i = (srcH[keyCount - 1] & 0xff); i < 256; i++) {
            dstCurve[0][i] = (byte) srcV[keyCount - 1];
        }

        // At the ends a key stands in as its own missing neighbour, so with 3 keys the segments
        // use 0,0,1,2 and 0,1,2,2. Keys (0,0) and (255,255) give the same cubic for x and y, so
        // entry i gets about i.
        for (int i = 0; i < keyCount - 1; i++) {
            int keyPrev = i == 0 ? i : i - 1;
            int key0 = i;
            int key1 = i + 1;
            int keyNext = i == keyCount - 2 ? keyCount - 1 : i + 2;
            interpolateSegment(dstCurve, srcH, srcV, srcC, new int[]{keyPrev}, new int[]{key0}, new int[]{key1}, new int[]{keyNext});
        }

        for (int i = 0; i < keyCount; i++) {
            int h = srcH[i] & 0xff;
            int v = srcV[i] & 0xff;
            dstCurve[0][h] = (byte) v;
        }
    }

    /**
     * Interpolates the segment.
     *
     * @param dstCurve The dst curve.
     */
    public static void interpolateSegment(byte[][] dstCurve, byte[] srcH, byte[] srcV, byte[] srcC, int[] keyPrev, int[] key0, int[] key1, int[] keyNext) {
        double[][] keys = new double[4][4];
        double[][] diff = new double[4][4];
        double[][] multiplication = new double[4][4];
        double[][] result = new double[4][4];
        double x, dx, ddx, dddx, y, dy, ddy, dddy;
        int lastX, lastY, newX, newY;
        double step, step2, step3;

        // A corner key (srcC value 1) replaces its outer neighbour with itself. The int[] holders
        // change in place.
        if ((srcC[key0[0]] & 0xff) == 1) {
            keyPrev[0] = key0[0];
        }
        if ((srcC[key1[0]] & 0xff) == 1) {
            keyNext[0] = key1[0];
        }

        for (int i = 0; i < 4; i++) {
            keys[i][2] = 0;
            keys[i][3] = 0;
        }

        keys[0][0] = srcH[keyPrev[0]] & 0xff;
        keys[1][0] = srcH[key0[0]] & 0xff;
        keys[2][0] = srcH[key1[0]] & 0xff;
        keys[3][0] = srcH[keyNext[0]] & 0xff;

        keys[0][1] = srcV[keyPrev[0]] & 0xff;
        keys[1][1] = srcV[key0[0]] & 0xff;
        keys[2][1] = srcV[key1[0]] & 0xff;
        keys[3][1] = srcV[keyNext[0]] & 0xff;

        step = 1.0 / 512.0;
        step2 = step * step;
        step3 = (step * step) * step;

        // The rows give the start value and the first to third forward differences for a step of
        // 1/512, so each sample needs only additions.
        diff[0][0] = 0.0;
        diff[0][1] = 0.0;
        diff[0][2] = 0.0;
        diff[0][3] = 1;
        diff[1][0] = step3;
        diff[1][1] = step2;
        diff[1][2] = step;
        diff[1][3] = 0;
        diff[2][0] = 6 * step3;
        diff[2][1] = 2 * step2;
        diff[2][2] = 0;
        diff[2][3] = 0;
        diff[3][0] = 6 * step3;
        diff[3][1] = 0;
        diff[3][2] = 0;
        diff[3][3] = 0;

        // Basis × keys yields the coefficients from t³ down to the constant. The basis's last row
        // is (0,1,0,0) and its columns sum to (0,0,1,0), so t=0 lands on key0 and t=1 on key1.
        multiplyMatrix(DropShadowEffect.hermiteBasis, keys, new double[][][]{multiplication});
        multiplyMatrix(diff, multiplication, new double[][][]{result});

        x = result[0][0];
        dx = result[1][0];
        ddx = result[2][0];
        dddx = result[3][0];
        y = result[0][1];
        dy = result[1][1];
        ddy = result[2][1];
        dddy = result[3][1];

        lastX = TypeHelper.roundToInt(PsdStreamUtils.clamp(x, 0, 255));
        lastY = TypeHelper.roundToInt(PsdStreamUtils.clamp(y, 0, 255));
        dstCurve[0][lastX] = (byte) lastY;

        for (int i = 0; i < 512; i++) {
            x += dx;
            dx += ddx;
            ddx += dddx;
            y += dy;
            dy += ddy;
            ddy += dddy;

            // Samples are rounded and clamped into 0..255, and an entry is written only when the
            // sampled point moved.
            newX = TypeHelper.roundToInt(PsdStreamUtils.clamp(TypeHelper.roundToInt(x + 0.5), 0, 255));
            newY = TypeHelper.roundToInt(PsdStreamUtils.clamp(TypeHelper.roundToInt(y + 0.5), 0, 255));

            if ((lastX != newX) || (lastY != newY)) {
                dstCurve[0][newX] = (byte) newY;
            }
            lastX = newX;
            lastY = newY;
        }
    }

    /**
     * multiplication the matrix.
     *
     * @param leftMatrix  The left.
     * @param rightMatrix The right.
     * @param result      The result.
     */
    public static void multiplyMatrix(double[][] leftMatrix, double[][] rightMatrix, double[][][] result) {
        // A plain 4x4 product, written into the preallocated array in result[0].
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                result[0][i][j] =
                        (leftMatrix[i][0] * rightMatrix[0][j]) +
                                (leftMatrix[i][1] * rightMatrix[1][j]) +
                                (leftMatrix[i][2] * rightMatrix[2][j]) +
                                (leftMatrix[i][3] * rightMatrix[3][j]);
            }
        }
    }

    private CurveBuilder() {
    }
}
