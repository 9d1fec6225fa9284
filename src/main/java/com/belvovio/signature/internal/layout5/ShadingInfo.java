package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

/**
 Shading properties.
 */
final class ShadingInfo
{
    /**
     Whether a background color is set, and the color itself.
     */
    private boolean hasTexture;
    private Color2 texture;

    ShadingInfo(CssStyle style)
    {
        // Only background-color drives shading. A style without it leaves no color set.
        this(style.getProperty("background-color"));
    }

    ShadingInfo(CssProperty prop)
    {
        // A null property leaves nothing to apply.
        if (prop == null) return;

        // the count is read but not used
        int count = prop.getValue().getCount();
        CssValue v = prop.getValue().getFirst();

        // Only a color value (type 2) sets the texture. Any other value type leaves the shading
        // unchanged.
        switch (v.getValueType())
        {
            case 2: // color value
                hasTexture = true;
                texture = ((ColorValue)v).getColor();
                break;
        }
    }

    final void applyTo(Shading shading)
    {
        if (hasTexture)
        {
            // The texture is reset to 0 before the color is stored.
            shading.setTexture(0);
            shading.zzX3p(texture);
        }
    }
}
