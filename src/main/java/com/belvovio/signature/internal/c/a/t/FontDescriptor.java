package com.belvovio.signature.internal.c.a.t;

/// <summary>
///     Font Descriptor object.
/// </summary>
public final class FontDescriptor
{
    private String fontFamily;
    private float size;
    private int style;

    /**
     * FontDescriptor constructor.
     *
     * @param value The font family name.
     */
    public FontDescriptor(String value, float fontSize)
    {
        setFontFamily(value);
        setSize(fontSize);
    }

    /**
     * FontDescriptor constructor.
     *
     * @param value The font family name.
     */
    public FontDescriptor(String value, float fontSize, int fontStyle)
    {
        setFontFamily(value);
        setSize(fontSize);
        setStyle(fontStyle);
    }

    /**
     * FontDescriptor constructor.
     *
     * @param original Default font descriptor
     * @param fontStyle Required font style
     */
    public FontDescriptor(FontDescriptor original, int fontStyle)
    {
        setFontFamily(original.getFontFamily());
        setSize(original.getSize());
        setStyle(fontStyle);
    }

    /// <summary>
    ///     Gets the name of the font family.
    /// </summary>
    /**
     * Returns the name of the font family.
     *
     * @return String fontFamily
     */
    public final String getFontFamily()
    {
        return fontFamily;
    }

    /**
     * Set the name of the font family.
     *
     * @param aFontFamily Name of the font family.
     */
    private void setFontFamily(String aFontFamily)
    {
        this.fontFamily = aFontFamily;
    }

    /**
     * Return text font size.
     *
     * @return Float number describing size of font.
     */
    public final float getSize()
    {
        return size;
    }

    /**
     * Set font size text.
     *
     * @param fontSize Float number describing size of font.
     */
    private void setSize(float fontSize)
    {
        this.size = fontSize;
    }

    /**
     * Return text font style.
     *
     * @return Font style
     */
    public final int getStyle()
    {
        return style;
    }

    /**
     * Set font style.
     *
     * @param aStyle Font style
     */
    private void setStyle(int aStyle)
    {
        this.style = aStyle;
    }
}
