package com.belvovio.signature.internal.c.a.a.g.colortransform;

/**
 * Represents a color space transform routine.
 */
public interface ColorTransform
{
    /**
     * Applies transform to color channels.
     */
    void convert(float[] from, float[] to);
}
