package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

/// <summary>
/// Represents interface for gradient fill settings classes.
/// </summary>
public interface IGradientFillSettings extends IFillSettings
{
}
