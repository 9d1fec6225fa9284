/*
 * Holds one RGB color for a light source and returns it either as stored sRGB values or converted
 * to linear light. It also has helpers that fill per-pixel light arrays. The color is kept as
 * three floats in 0..1. Until setColor runs the array is empty, and getColor then returns three
 * zeros. getLightMap calls getLightRow once per row, adding ddy to dy each time, and getLightRow
 * calls getLight once per pixel, adding ddx to dx each time.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.core.base.imaging.internal.utils.ArrayConstants;

public abstract class ColorSource implements Compositor {

    public ColorSource() {
    }

    public ColorSource(Color2 color) {
        setColor(color.copy());
    }

    /**
     * Stays empty until setColor is called; getColor tells the two states apart by checking for
     * length 3.
     */
    private float[] color = ArrayConstants.EMPTY_FLOATS;

    @Override
    public void setColor(Color2 color2) {
        color = new float[3];

        // Masking with 0xff keeps each channel in 0..255 before scaling, so 255 becomes 1.0 and
        // 128 becomes about 0.502.
        color[0] = (float) (color2.getR() & 0xff) / 255f;
        color[1] = (float) (color2.getG() & 0xff) / 255f;
        color[2] = (float) (color2.getB() & 0xff) / 255f;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public void getLight(float x, float y, float z, float[] result) { }

    /**
     * Applies the sRGB-to-linear curve. Inputs at or below 0.003928 are divided by 12.92, and
     * larger inputs become ((x + 0.055) / 1.055) raised to 2.4. For example, 0.5 maps to about
     * 0.214.
     */
    public static float linearize(float x) {
        float result;
        if (x <= 0.003928) {
            result = x / 12.92f;
        } else {
            result = (float) MathUtils.pow((x + 0.055f) / 1.055f, 2.4f);
        }
        return result;
    }

    @Override
    public float[] getColor(boolean linear) {
        float[] result = new float[3];
        if (color.length == 3) {
            if (!linear) {
                result[0] = color[0];
                result[1] = color[1];
                result[2] = color[2];
            } else {
                result[0] = linearize(color[0]);
                result[1] = linearize(color[1]);
                result[2] = linearize(color[2]);
            }
        }

        return result;
    }

    @Override
    public float[][][] getLightMap(float dx, float dy, float ddx, float ddy, int width, int height, float[][][] result_points) {
        float[][][] result = new float[height][][];
        // Each row is built by getLightRow with a null row argument, so every row gets its own new
        // array. result_points must have height rows, each with width points of at least four
        // components.
        for (int i = 0; i < height; i++) {
            // one row of data
            result[i] = getLightRow(dx, dy, ddx, width, result_points[i], (float[][]) null);
            dy += ddy;
        }
        return result;
    }

    @Override
    public float[][] getLightRow(float dx, float dy, float ddx, int width, float[][] result_points, float[][] result_row) {
        float[][] result_1 = result_row;
        if (result_1 == null) {
            result_1 = FloatMatrices.create(width, 3);
        }

        for (int i = 0; i < width; i++) {
            // The fourth component of each input point is passed as the z coordinate; dx advances
            // by ddx for each pixel.
            getLight(dx, dy, result_points[i][3], result_1[i]);
            dx += ddx;
        }
        return result_1;
    }

}
