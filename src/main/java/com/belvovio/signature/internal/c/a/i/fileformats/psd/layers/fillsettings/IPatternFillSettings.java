package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

/// <summary>
/// Represents interface for pattern fill settings classes.
/// </summary>
public interface IPatternFillSettings extends IFillSettings
{
}
