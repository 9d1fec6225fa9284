/*
 * ContainerRecord of text settings: font name, weight, style, size, color index and line spacing,
 * each stored as given by its setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Text rendering properties container
 */
public class TextProperties extends ContainerRecord
{
    /**
     * May be null; setFontName makes no check.
     */
    private String fontName;

    /**
     * Gets the font family name
     */
    public final String getFontName()
    {
        return this.fontName;
    }

    public final void setFontName(String value)
    {
        this.fontName = value;
    }

    /**
     * An integer weight with no range check.
     */
    private int fontWeight;

    /**
     * Gets the font weight
     */
    public final int getWeight()
    {
        return this.fontWeight;
    }

    public final void setWeight(int value)
    {
        this.fontWeight = value;
    }

    /**
     * setColorIndex is the only accessor, so this value can be written but not read through this
     * class.
     */
    private int colorIndex;

    public final void setColorIndex(int value)
    {
        this.colorIndex = value;
    }

    private int fontStyle;

    /**
     * Gets the font style
     */
    public final int getFontStyle()
    {
        return this.fontStyle;
    }

    public final void setFontStyle(int value)
    {
        this.fontStyle = value;
    }

    /**
     * An integer size, so fractional sizes cannot be held; getFontSize and setFontSize use this
     * field.
     */
    private int size;

    /**
     * Gets the font size
     */
    public final int getFontSize()
    {
        return this.size;
    }

    public final void setFontSize(int value)
    {
        this.size = value;
    }

    /**
     * A float, unlike the integer font size, so fractional spacing is kept.
     */
    private float lineSpacing;

    /**
     * Gets the line spacing
     */
    public final float getLineSpacing()
    {
        return this.lineSpacing;
    }

    public final void setLineSpacing(float value)
    {
        this.lineSpacing = value;
    }
}
