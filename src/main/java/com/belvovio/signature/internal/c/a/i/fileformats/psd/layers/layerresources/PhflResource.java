/*
 * Shared base for adjustment resources of this kind, holding a density that starts at 100 and a
 * preserve-luminosity switch that starts on, under a fixed key. setDensity stores any int without
 * checking it. Subclasses decide how the color is stored and derived.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.Color;

public abstract class PhflResource extends AdjustmentLayerResource
{
    private int _density;
    private boolean _preserveLuminosity;

    protected PhflResource()
    {
        this._density = 100;
        this._preserveLuminosity = true;
    }

    public final int getDensity()
    {
        return this._density;
    }

    public final void setDensity(int value)
    {
        this._density = value;
    }

    public final boolean isPreserveLuminosity()
    {
        return this._preserveLuminosity;
    }

    public final void setPreserveLuminosity(boolean value)
    {
        this._preserveLuminosity = value;
    }

    @Override
    public int getKey()
    {
        return 1885890156;
    }

    public abstract Color getColor();
}
