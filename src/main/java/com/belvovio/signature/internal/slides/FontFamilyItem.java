/*
 * Holds descriptive data for one font family entry: names, charset and code page, panose text,
 * vertical metrics, sizes, bearings, style, flag values and a placeholder marker. Each field is
 * read and written through a plain accessor pair with no validation, conversion or cross-field
 * checks, so values come back exactly as the caller supplied them.
 */
package com.belvovio.signature.internal.slides;

class FontFamilyItem
{
    /**
     * Starts as null until setName is called; the setter stores whatever string it receives, with
     * no trimming or checks.
     */
    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    private String altName;

    public final String getAltName()
    {
        return altName;
    }

    public final void setAltName(String value)
    {
        altName = value;
    }

    /**
     * charset is an int while codePage further down is a String; the two are stored independently
     * and nothing here keeps them consistent with each other.
     */
    private int charset;

    public final int getCharset()
    {
        return charset;
    }

    public final void setCharset(int value)
    {
        charset = value;
    }

    private String panose;

    public final String getPanose()
    {
        return panose;
    }

    public final void setPanose(String value)
    {
        panose = value;
    }

    /**
     * ascent and descent are stored as given; this class enforces no sign convention and no
     * relation between them or to lineGap.
     */
    private double ascent;

    public final double getAscent()
    {
        return ascent;
    }

    public final void setAscent(double value)
    {
        ascent = value;
    }

    private double descent;

    public final double getDescent()
    {
        return descent;
    }

    public final void setDescent(double value)
    {
        descent = value;
    }

    private int pitch;

    public final int getPitch()
    {
        return pitch;
    }

    public final void setPitch(int value)
    {
        pitch = value;
    }

    private String family;

    public final String getFamily()
    {
        return family;
    }

    public final void setFamily(String value)
    {
        family = value;
    }

    private String fontFile;

    public final String getFontFile()
    {
        return fontFile;
    }

    public final void setFontFile(String value)
    {
        fontFile = value;
    }

    /**
     * The setter stores the passed reference itself, so getPlaceholder returns that same object
     * rather than a copy of it.
     */
    private PlaceholderMarker placeholder;

    public final PlaceholderMarker getPlaceholder()
    {
        return placeholder;
    }

    public final void setPlaceholder(PlaceholderMarker value)
    {
        placeholder = value;
    }

    private double lineGap;

    public final double getLineGap()
    {
        return lineGap;
    }

    public final void setLineGap(double value)
    {
        lineGap = value;
    }

    private String codePage;

    public final String getCodePage()
    {
        return codePage;
    }

    public final void setCodePage(String value)
    {
        codePage = value;
    }

    private double weight;

    public final double getWeight()
    {
        return weight;
    }

    public final void setWeight(double value)
    {
        weight = value;
    }

    private String style;

    public final String getStyle()
    {
        return style;
    }

    public final void setStyle(String value)
    {
        style = value;
    }

    /**
     * flags is held as a raw int, and this class gives no meaning to individual bits.
     */
    private int flags;

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int value)
    {
        flags = value;
    }

    /**
     * widthRatio and heightRatio are plain doubles with no range check, so zero or negative values
     * are kept as given.
     */
    private double widthRatio;

    public final double getWidthRatio()
    {
        return widthRatio;
    }

    public final void setWidthRatio(double value)
    {
        widthRatio = value;
    }

    private double heightRatio;

    public final double getHeightRatio()
    {
        return heightRatio;
    }

    public final void setHeightRatio(double value)
    {
        heightRatio = value;
    }

    private String script;

    public final String getScript()
    {
        return script;
    }

    public final void setScript(String value)
    {
        script = value;
    }

    /**
     * minSize and maxSize are set separately, and nothing checks that minSize does not exceed
     * maxSize.
     */
    private double minSize;

    public final double getMinSize()
    {
        return minSize;
    }

    public final void setMinSize(double value)
    {
        minSize = value;
    }

    private double maxSize;

    public final double getMaxSize()
    {
        return maxSize;
    }

    public final void setMaxSize(double value)
    {
        maxSize = value;
    }

    private int level;

    public final int getLevel()
    {
        return level;
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    private double leftBearing;

    public final double getLeftBearing()
    {
        return leftBearing;
    }

    public final void setLeftBearing(double value)
    {
        leftBearing = value;
    }

    private double rightBearing;

    public final double getRightBearing()
    {
        return rightBearing;
    }

    public final void setRightBearing(double value)
    {
        rightBearing = value;
    }

    private String comment;

    public final String getComment()
    {
        return comment;
    }

    public final void setComment(String value)
    {
        comment = value;
    }

    /**
     * Sets pitch to 0 explicitly; every other field keeps its Java default, which is null for the
     * strings and the placeholder and 0 for the numbers.
     */
    FontFamilyItem()
    {
        this.setPitch(0);
    }
}
