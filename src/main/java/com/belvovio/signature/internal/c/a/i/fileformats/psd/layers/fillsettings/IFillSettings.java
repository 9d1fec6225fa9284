package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

/// <summary>
/// Represents interface for all layer fill settings classes.
/// </summary>
public interface IFillSettings {
    /// Gets fill type identifier.
    int getFillType();
}
