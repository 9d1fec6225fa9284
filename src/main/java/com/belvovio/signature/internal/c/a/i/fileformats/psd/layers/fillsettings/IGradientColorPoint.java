package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color;

/// <summary>
/// Represents gradient color point.
/// </summary>
public interface IGradientColorPoint
{
    /// <summary>
    /// Gets point color.
    /// </summary>
    Color getColor();

    /// <summary>
    /// Gets point location.
    /// </summary>
    int getLocation();

    /// <summary>
    /// Gets point midpoint.
    /// </summary>
    int getMidpoint();
}
