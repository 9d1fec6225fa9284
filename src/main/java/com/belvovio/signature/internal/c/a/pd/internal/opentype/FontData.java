/*
 * Holds descriptive data about a font as plain properties (names, metrics, flags, bounding box,
 * width and height arrays, a matrix and several string payloads) with no checks and no derived
 * values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class FontData
{
    private String name;
    private String fullName;
    private String familyName;
    /**
     * Starts as an empty FontMetrics, so getBaseMetrics returns an object unless setBaseMetrics is
     * given null; encodingData, by contrast, is null until set.
     */
    private FontMetrics baseMetrics = new FontMetrics();
    private FontMetrics encodingData;
    /**
     * Unset numeric fields read as 0, booleans as false, and strings and arrays as null, so a real
     * 0 cannot be told apart from a value that was never set.
     */
    private int flags;
    private double[] fontBBox;
    private double[] widths;
    private double[] heights;
    private double[] matrix;
    private double italicAngle;
    private int ascent;
    private int descent;
    private String cvtData;
    private String fpgmData;
    private String prepData;
    private String glyphNames;
    private boolean fixedPitch;
    private boolean symbolic;
    private int xHeight;
    private int capHeight;
    private int stemV;
    private String charset;

    /**
     * Leaves every field at its default except baseMetrics.
     */
    public FontData()
    {
    }

    public FontMetrics getBaseMetrics()
    {
        return baseMetrics;
    }

    public void setBaseMetrics(FontMetrics baseMetrics)
    {
        this.baseMetrics = baseMetrics;
    }

    public FontMetrics getEncodingData()
    {
        return encodingData;
    }

    public void setEncodingData(FontMetrics encodingData)
    {
        this.encodingData = encodingData;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getFamilyName()
    {
        return familyName;
    }

    public void setFamilyName(String familyName)
    {
        this.familyName = familyName;
    }

    public int getFlags()
    {
        return flags;
    }

    /**
     * Kept as a raw int; no bits are interpreted here.
     */
    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public double[] getFontBBox()
    {
        return fontBBox;
    }

    /**
     * Stores the caller's array without copying, so later edits by either side are shared; the
     * other array setters behave the same way.
     */
    public void setFontBBox(double[] fontBBox)
    {
        this.fontBBox = fontBBox;
    }

    public double[] getWidths()
    {
        return widths;
    }

    public void setWidths(double[] widths)
    {
        this.widths = widths;
    }

    public double[] getHeights()
    {
        return heights;
    }

    public void setHeights(double[] heights)
    {
        this.heights = heights;
    }

    public double[] getMatrix()
    {
        return matrix;
    }

    public void setMatrix(double[] matrix)
    {
        this.matrix = matrix;
    }

    public double getItalicAngle()
    {
        return italicAngle;
    }

    public void setItalicAngle(double italicAngle)
    {
        this.italicAngle = italicAngle;
    }

    /**
     * Ascent and descent are plain ints with no sign convention enforced here.
     */
    public int getAscent()
    {
        return ascent;
    }

    public void setAscent(int ascent)
    {
        this.ascent = ascent;
    }

    public int getDescent()
    {
        return descent;
    }

    public void setDescent(int descent)
    {
        this.descent = descent;
    }

    /**
     * The cvt, fpgm and prep payloads and glyphNames are held as Strings; this class does no
     * encoding or parsing of them.
     */
    public String getCvtData()
    {
        return cvtData;
    }

    public void setCvtData(String cvtData)
    {
        this.cvtData = cvtData;
    }

    public String getFpgmData()
    {
        return fpgmData;
    }

    public void setFpgmData(String fpgmData)
    {
        this.fpgmData = fpgmData;
    }

    public String getPrepData()
    {
        return prepData;
    }

    public void setPrepData(String prepData)
    {
        this.prepData = prepData;
    }

    public String getGlyphNames()
    {
        return glyphNames;
    }

    public void setGlyphNames(String glyphNames)
    {
        this.glyphNames = glyphNames;
    }

    public boolean isFixedPitch()
    {
        return fixedPitch;
    }

    public void setFixedPitch(boolean fixedPitch)
    {
        this.fixedPitch = fixedPitch;
    }

    public int getXHeight()
    {
        return xHeight;
    }

    public void setXHeight(int xHeight)
    {
        this.xHeight = xHeight;
    }

    public int getCapHeight()
    {
        return capHeight;
    }

    public void setCapHeight(int capHeight)
    {
        this.capHeight = capHeight;
    }

    public int getStemV()
    {
        return stemV;
    }

    public void setStemV(int stemV)
    {
        this.stemV = stemV;
    }

    public String getCharset()
    {
        return charset;
    }

    public void setCharset(String charset)
    {
        this.charset = charset;
    }

    /**
     * symbolic and fixedPitch are stored apart from flags; setting either leaves flags unchanged,
     * and setting flags leaves them unchanged.
     */
    public boolean isSymbolic()
    {
        return symbolic;
    }

    public void setSymbolic(boolean symbolic)
    {
        this.symbolic = symbolic;
    }

}
