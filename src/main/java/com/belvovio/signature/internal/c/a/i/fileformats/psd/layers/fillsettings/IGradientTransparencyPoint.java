package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

/// <summary>
/// Represents gradient transparency point.
/// </summary>
public interface IGradientTransparencyPoint
{
    /// <summary>
    /// Gets point opacity.
    /// </summary>
    double getOpacity();

    /// <summary>
    /// Gets point location.
    /// </summary>
    int getLocation();

    /// <summary>
    /// Gets point midpoint.
    /// </summary>
    int getMidpoint();
}
