/*
 * Base light source that keeps one RGB colour as three floats in 0..1 and supplies default
 * lighting hooks. Subclasses override computeLight, which the batch methods call once per point,
 * taking that point's z from index 3. The base computeLight leaves the output untouched, so base
 * batches return zeros. getColor hands out a fresh array, optionally converted to linear light
 * with toLinear.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * FOR INTERNAL USE ONLY
 */
public abstract class AbstractLightSource implements LightSource {
    /**
     * Stays empty until setColor runs, and getColor then returns three zeros.
     */
    private float[] color = new float[0];

    public AbstractLightSource() {
    }

    public AbstractLightSource(Color3 color) {
        this.setColor(color.copy());
    }

    /**
     * Masks each channel to 0..255 before scaling, so 128 becomes 128/255 ≈ 0.502.
     */
    public void setColor(Color3 color) {
        this.color = new float[3];
        this.color[0] = (float) (color.getRed() & 255) / 255.0F;
        this.color[1] = (float) (color.getGreen() & 255) / 255.0F;
        this.color[2] = (float) (color.getBlue() & 255) / 255.0F;
    }

    public boolean isAmbient() {
        return true;
    }

    public void computeLight(float x, float y, float z, float[] color) {
    }

    // sRGB component to linear
    public static float toLinear(float c) {
        float v;
        // Worked values: 0.5 maps to (0.555/1.055)^2.4 ≈ 0.214, while 0.002 takes the linear
        // branch and maps to about 0.000155.
        if (c <= 0.003928) {
            v = c / 12.92F;
        } else {
            v = (float) MathHelper.pow((c + 0.055F) / 1.055F, 2.4000000953674316D);
        }

        return v;
    }

    public float[] getColor(boolean isLinear) {
        float[] result = new float[3];
        if (this.color.length == 3) {
            if (!isLinear) {
                result[0] = this.color[0];
                result[1] = this.color[1];
                result[2] = this.color[2];
            } else {
                result[0] = toLinear(this.color[0]);
                result[1] = toLinear(this.color[1]);
                result[2] = toLinear(this.color[2]);
            }
        }

        return result;
    }

    public float[][][] computeLightBatch3D(float x, float y, float z, float dz, int batchSize, int count,
                                           float[][][] points) {
        float[][][] res = new float[count][][];

        for (int i = 0; i < count; ++i) {
            res[i] = this.computeLightBatch(x, y, z, batchSize, points[i], (float[][]) null);
        }

        float nextY = y + dz;
        return res;
    }

    /**
     * Allocates a count-by-3 result when res is null; x and y stay fixed for every point.
     */
    public float[][] computeLightBatch(float x, float y, float dx, int count, float[][] points, float[][] res) {
        if (res == null) {
            res = ArrayHelper.createFloatMatrix(count, 3);
        }

        for (int i = 0; i < count; ++i) {
            this.computeLight(x, y, points[i][3], res[i]);
        }

        float nextX = x + dx;
        return res;
    }
}
