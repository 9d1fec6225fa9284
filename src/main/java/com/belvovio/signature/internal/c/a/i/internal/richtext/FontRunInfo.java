package com.belvovio.signature.internal.c.a.i.internal.richtext;

/**
 * Plain holder for one font run. The setters store values without checks, so nothing here enforces
 * startIndex <= endIndex. flags is kept as a raw int and is not read here. Fields start at zero,
 * false or null until set.
 */
public final class FontRunInfo
{
    private int startIndex;
    private int endIndex;
    private boolean vertical;
    private String fontName;
    private String fontFamily;
    private int flags;
    
    /**
     * @return the startIndex
     */
    public int getStartIndex()
    {
        return startIndex;
    }
    
    /**
     * @param startIndex the startIndex to set
     */
    public void setStartIndex(int startIndex)
    {
        this.startIndex = startIndex;
        
    }
    
    /**
     * @return the endIndex
     */
    public int getEndIndex()
    {
        return endIndex;
    }
    
    /**
     * @param endIndex the endIndex to set
     */
    public void setEndIndex(int endIndex)
    {
        this.endIndex = endIndex;
    }
    
    /**
     * @return the vertical
     */
    public boolean isVertical()
    {
        return vertical;
    }
    
    /**
     * @param vertical the vertical to set
     */
    public void setVertical(boolean vertical)
    {
        this.vertical = vertical;
    }
    
    /**
     * @return the fontName
     */
    public String getFontName()
    {
        return fontName;
    }
    
    /**
     * @param fontName the fontName to set
     */
    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }
    
    /**
     * @return the fontFamily
     */
    public String getFontFamily()
    {
        return fontFamily;
    }
    
    /**
     * @param fontFamily the fontFamily to set
     */
    public void setFontFamily(String fontFamily)
    {
        this.fontFamily = fontFamily;
    }
    
    /**
     * @return the flags
     */
    public int getFlags()
    {
        return flags;
    }
    
    /**
     * @param flags the flags to set
     */
    public void setFlags(int flags)
    {
        this.flags = flags;
    }

}
