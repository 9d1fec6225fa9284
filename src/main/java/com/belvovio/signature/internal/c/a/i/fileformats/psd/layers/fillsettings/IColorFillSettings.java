package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color;

/// Represents interface for color fill settings classes.
public interface IColorFillSettings extends IFillSettings {
    /// Sets fill color.
    void setColor(Color value);
}
