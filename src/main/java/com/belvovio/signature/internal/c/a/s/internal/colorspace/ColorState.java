/*
 * Holds the current color space, pattern and component values for drawing, starting as DeviceGray
 * with a single component of 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.c.a.s.internal.patterns.Pattern2;

/**
 * Contains the current color value.
 */
public class ColorState
{
    private ColorValue version = new ColorValue();

    private ColorSpace2 colorSpace;

    public final ColorSpace2 getColorSpace()
    {
        return colorSpace;
    }

    /**
     * Every setter resets the cached version to ColorValue.EMPTY, so each change to space, pattern
     * or values is followed by that reset.
     */
    public final void setColorSpace(ColorSpace2 value)
    {
        this.colorSpace = value;
        ColorValue.EMPTY.copyTo(this.version);
    }

    private ObjectList components;

    private Pattern2 pattern;

    public final void setPattern(Pattern2 value)
    {
        this.pattern = value;
        ColorValue.EMPTY.copyTo(this.version);
    }

    /**
     * Initializes a new instance of the <see cref="ColorState"/> class.
     */
    public ColorState()
    {
        // The space is assigned directly, so the setter's reset does not run here; the explicit
        // copy below and the one inside setColorValues cover it.
        this.colorSpace = new DeviceGrayColorSpace();
        this.components = new ObjectList();
        ColorValue.EMPTY.copyTo(this.version);
        setColorValues(new float[] { 0f });
    }

    /**
     * Sets the color values.
     *
     * @param values The color values;
     */
    public final void setColorValues(float[] values)
    {
        this.components.setFloatArray(values);
        ColorValue.EMPTY.copyTo(this.version);
    }
}
