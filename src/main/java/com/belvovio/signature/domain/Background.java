package com.belvovio.signature.domain;

import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.utils.ColorParser;
import com.belvovio.signature.utils.common.Public;

/**
 * Background
 */
public class Background {
    
    /**
     * Background color.
     */
    private Color nativeColor = new Color();
        
    /**
     * Gets the color of the background.
     *
     * @return The color.
     */
    @Public
    public final java.awt.Color getColor()
    {
    return Color.toJava(getNativeColor());
    }
    Color getNativeColor()
    {
        return nativeColor.Clone();
    }
    /**
     * Sets the color of the background.
     *
     * @param value The color.
     */
    @Public
    public final void setColor(java.awt.Color value)
    {
    setNativeColor(Color.fromJava(value));
    }
    /**
     * Sets the color of the background.
     *
     * @param value The color code.
     */
    @Public
    public final void setColor(String value)
    {
    setNativeColor(Color.fromJava(ColorParser.parse(value).toAwtColor()));
    }
    void setNativeColor(Color value)
    {
        nativeColor = value.Clone();
    }

    
    /**
     * Background transparency.
     */
    private double transparency;

    /**
     * Gets the transparency.
     */
    @Public
    public final double getTransparency() {
        return transparency;
    }
    
    /**
     * Sets the transparency.
     */
    @Public
    public final void setTransparency(double value) {
        transparency = value;
    }

    
    /**
     * Background brush.
     */
    private Brush brush;

    /**
     * Gets the brush.
     */
    @Public
    public final Brush getBrush() {
        return brush;
    }

    /**
     * Sets the brush.
     */
    @Public
    public final void setBrush(Brush value) {
        brush = value;
    }
}
