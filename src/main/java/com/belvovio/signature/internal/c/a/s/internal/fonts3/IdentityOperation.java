package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/// <summary>
/// Implementation of identity operation which moves
/// content flow elements along the x axis only.
/// </summary>
public class IdentityOperation extends PointTransform {
    /// <summary>
    /// Transforms specified coordinate.
    /// </summary>
    /// <param name="x">X coordinate.</param>
    /// <param name="y">Y coordinate.</param>
    /// <returns>Transformed coordinate value.</returns>
    @Override
    public double transform(double x, double y) {
        return x;
    }

    /// <summary>
    /// Applies specified offset to content flow element.
    /// </summary>
    /// <param name="element">Content flow element.</param>
    /// <param name="index">Element index.</param>
    /// <param name="value">Specified offset value.</param>
    @Override
    public void applyToElement(Element2 element, int index, double value) {
        element.xOffsets[index] += value;

        element.xChanged[index] = true;
    }
}
