/*
 * A mutable holder of a font's id, label, prefix, suffix and limit, read and written through plain
 * accessors. The three-argument constructor stores label and puts pdfFontName into suffix; id then
 * stays 0 and prefix stays null until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class FontInfo
{
    /**
     * Starts at 100 under both constructors, because the field initializer runs before either
     * constructor body.
     */
    private int limit = 100;
    private int id;
    private String label;
    private String prefix;
    private String suffix;

    public FontInfo()
    {
    }

    public FontInfo(int nativeFontDepth, String label, final String pdfFontName)
    {
        this.label = label;
        this.suffix = pdfFontName;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int value)
    {
        id = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String value)
    {
        prefix = value;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public void setSuffix(String value)
    {
        suffix = value;
    }

    int getLimit()
    {
        return limit;
    }

    void setLimit(int value)
    {
        this.limit = value;
    }
}
