/*
 * Contract shared by light sources: a colour set from a Color3 and read back as three floats, an
 * ambient flag, and per-point and batched light computation into caller arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;

/**
 * FOR INTERNAL USE ONLY
 */
public interface LightSource {
    boolean isAmbient();

    void computeLight(float x, float y, float z, float[] color);

    float[][][] computeLightBatch3D(float x, float y, float z, float dz, int batchSize, int count, float[][][] points);

    float[][] computeLightBatch(float x, float y, float dx, int count, float[][] points, float[][] res);

    float[] getColor(boolean isLinear);

    void setColor(Color3 color);
}
