package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The ScaleViewportExt record scales the horizontal and vertical extents of a viewport by using a ratio represented by the specified multipliers and divisors.
 */
public class WmfScaleViewportExt extends WmfScaleWindowExt
{
}
