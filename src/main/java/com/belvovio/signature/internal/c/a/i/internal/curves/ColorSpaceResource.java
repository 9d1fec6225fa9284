/*
 * Base for single-color records that carry a visibility flag (on by default) and an opacity (100
 * by default) alongside a color. Subclasses supply the color-space type code and the conversion to
 * and from an RGB Color.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;

public abstract class ColorSpaceResource extends EffectRecord
{
    public static final int RESOURCE_ID = 1885890156;

    private boolean visible = true;
    /**
     * Opacity is stored exactly as given; no range is enforced here.
     */
    private int opacity = 100;

    protected ColorSpaceResource()
    {
    }

    public final int getOpacity()
    {
        return opacity;
    }

    public final void setOpacity(int value)
    {
        opacity = value;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean value)
    {
        visible = value;
    }

    public abstract short getColorSpaceType();

    public abstract void setColorSpaceType(short value);

    @Override
    public int getId()
    {
        return RESOURCE_ID;
    }

    @Override
    public int getVersion2()
    {
        return 4;
    }

    public abstract Color toColor();

    public abstract void fromColor(Color value);
}
