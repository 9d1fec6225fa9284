package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;

/**
 * Represents a source of light.
 */
public abstract class LightSource
{
    /**
     * Initializes a new instance of LightSource class.
     * @param color Color of the light.
     */
    public LightSource(Color3 color) {
        // Masking keeps only the low 8 bits, so each channel maps into 0..1. For example, 128
        // gives ≈ 0.502. The stored order is R, G, B, A.
        this.color[0] = (color.getRed() & (short)0xff) / 255f;
        this.color[1] = (color.getGreen() & (short)0xff) / 255f;
        this.color[2] = (color.getBlue() & (short)0xff) / 255f;
        this.color[3] = (color.getAlpha() & (short)0xff) / 255f;
    }

    private float[] color = new float[4];

    protected static float degreesToRadians(float degrees)
    {
        // 0.017453292 is π/180. For example, 90 degrees gives ≈ 1.5708 radians.
        return 0.017453292F * degrees;
    }

    /**
     * Gets color of the light source normalized to 1.
     */
    public float[] getColor()
    {
        // Returns a copy, so callers cannot change the stored color.
        float[] tempVar = new float[4];
        tempVar[0] = color[0];
        tempVar[1] = color[1];
        tempVar[2] = color[2];
        tempVar[3] = color[3];
        return tempVar;
    }

    /**
     * Gets a value indicating whether light source uniformly illuminates all
     * points.
     */
    public abstract boolean isUniform();

    /**
     * Computes color of the light at the specified point.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param z Z coordinate.
     * @param color Color at specified point.
     */
    public abstract void computeColor(float x, float y, float z, float[] color);

    /**
     * Computes colors of the light at the specified points.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param normals Normals; the fourth element of each is used as Z coordinate.
     * @param yStep Step added to the X coordinate for each next point.
     * @param count Count of colors to compute.
     * @return Colors of the light at the specified points.
     */
    public float[][] computeColors(float x, float y, float[][] normals,
                                   float yStep, int count) {
        // Each entry holds RGB only. computeColor fills three elements.
        float[][] colors = new float[count][];
        for (int i = 0; i < count; i++) {
            colors[i] = new float[3];
        }

        for (int i = 0; i < count; i++) {
            // normals needs at least count rows of four elements. Only x advances, and y stays
            // fixed for the whole run.
            computeColor(x, y, normals[i][3], colors[i]);
            x += yStep;
        }

        return colors;
    }
}
