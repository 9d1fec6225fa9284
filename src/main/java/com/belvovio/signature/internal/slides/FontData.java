/*
 * Holds one font's name, charset, pitch-and-family byte, style and optional data bytes, built
 * directly or copied from another FontData with some fields replaced. Six-character names such as
 * "+mn-lt" are theme references. getFontName(themeData) turns them into the theme's real font
 * name, and resolveTheme turns them into the theme's FontData. Both pick the minor or major font
 * set from characters 1 to 3, and the Latin, East Asian or complex-script font from characters 4
 * and 5. Equality and hashing go by name, and matches can also compare pitch and charset.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.ppt.records.FontEntityAtom;

/**
 Represents a font definition.
 */
public final class FontData implements IFontData
{
    /**
     Name of the font.
     */
    private String fontName = null;
    /**
     Font pitch and family information.
     */
    private byte pitchAndFamily;
    /**
     Font style.
     */
    private int style;
    /**
     CharSet value of font.
     */
    private byte charSet  = (byte)0x1;
    
    /**
     Font data bytes.
     */
    private byte[] data  = null;
    
    /**
    Creates font metadata container by font's name.
     */
    public FontData(String fontName)
    {
        // The charset keeps its default of 1, pitch-and-family and style stay 0, and data stays
        // null.
        this.fontName = fontName;
    }
    
    /**
    Creates font metadata container by font's name and charset.
     */
    FontData(String fontName, byte charSet)
    {
        this.fontName = fontName;
        this.charSet = charSet;
    }
    
    /**
    Creates font metadata container with name, charset and pitch.
     */
    FontData(String fontName, byte charSet, byte pitchAndFamily)
    {
        this.fontName = fontName;
        this.charSet = charSet;
        this.pitchAndFamily = pitchAndFamily;
    }
    
    /**
    Creates font metadata container by font's name, charset, pitch, style, and data.
     */
    FontData(String fontName, byte charSet, byte pitchAndFamily, int style, byte[] data)
    {
        this.fontName = fontName;
        this.charSet = charSet;
        this.pitchAndFamily = pitchAndFamily;
        this.style = style;
        this.data = data;
    }
    
    FontData(FontData sourceFont)
    {
        // Delegates to the name-taking copy constructor with the source's own name, so every field
        // is copied.
        this(sourceFont, sourceFont.fontName);
    }
    
    /**
     Initializes font's container, and sets custom font's name.
     */
    FontData(FontData sourceFont, String fontName)
    {
        this.fontName = fontName;
        
        this.pitchAndFamily = sourceFont.getPitchAndFamily();
        this.style = sourceFont.style;
        
        this.charSet = sourceFont.getCharSet();
        // Only the array reference is copied, so both FontData objects share the same data bytes.
        this.data = sourceFont.data;
    }
    
    /**
     Initializes font's container, and sets custom font's name and charset value.
     */
    FontData(FontData sourceFont, String fontName, byte charSet)
    {
        // Same copy as the name-only variant, except that the charset comes from the argument
        // instead of the source.
        this.fontName = fontName;
        this.charSet = charSet;
        
        this.pitchAndFamily = sourceFont.getPitchAndFamily();
        this.style = sourceFont.style;
        
        this.data = sourceFont.data;
    }
    
    FontData(FontData sourceFont, int style)
    {
        this(sourceFont);
        // Copies everything from the source first, then overwrites just the style.
        this.style = style;
    }
    
    FontData(String fontName, FontEntityAtom data)
    {
        // Pitch and family are each masked to their low eight bits and combined with bitwise OR
        // into the single pitch-and-family byte, alongside the atom's charset.
        this(fontName, data.getCharSet(), (byte)(data.getPitch() & 255 | data.getFamily() & 255));
    }
    
    /**
     Gets name of font.
     */
    public final String getFontName()
    {
        return this.fontName;
    }
    
    /**
     Gets CharSet value of font.
     */
    final byte getCharSet()
    {
        return this.charSet;
    }
    
    final byte getPitchAndFamily()
    {
        return this.pitchAndFamily;
    }
    
    /**
     Gets font data bytes.
     */
    final byte[] getData()
    {
        return this.data;
    }
    
    /**
     Gets font style.
     */
    final int getStyle()
    {
        return this.style;
    }
    
    /**
     * Returns the stored name unchanged unless it is a theme reference and themeData is not null.
     * For example, "+mj-ea" matches "mj-" at index 1, which selects the major fonts, then matches
     * "ea" at index 4, so the major East Asian font's name is returned.
     */
    public final String getFontName(IThemeEffectiveData themeData)
    {
        String result = this.fontName;
        
        // Theme font reference such as "+mn-lt" or "+mj-ea"
        if (this.fontName != null && this.fontName.length() == 6 && this.fontName.charAt(0) == '+' && themeData != null)
        {
            IFontsEffectiveData fontsData = null;
            
            if (com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 1, "mn-", 0, 3) == 0)
            {
                fontsData = themeData.getFontScheme().getMinor();
            }
            else if (com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 1, "mj-", 0, 3) == 0)
            {
                fontsData = themeData.getFontScheme().getMajor();
            }
            else
            {
                // A six-character name starting with '+' but with neither "mn-" nor "mj-" at index
                // 1, such as "+xx-lt", is not resolved.
                return result;
            }
            
            if (this.fontName != null && this.fontName.length() > 5 && com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 4, "lt", 0, 2) == 0)
            {
                result = fontsData.getLatinFont().getFontName();
            }
            else if (this.fontName != null && this.fontName.length() > 5 && com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 4, "ea", 0, 2) == 0)
            {
                result = fontsData.getEastAsianFont().getFontName();
            }
            else if (this.fontName != null && this.fontName.length() > 5 && com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 4, "cs", 0, 2) == 0)
            {
                result = fontsData.getComplexScriptFont().getFontName();
            }
            else
            {
                // An unknown script suffix, as in "+mn-zz", leaves the reference text itself as
                // the result.
                result = this.fontName;
            }
        }
        
        return result;
    }
    
    /**
     * Parses the name the same way as getFontName(themeData), but returns the theme's FontData
     * object, cast from the interface. It returns this when the name is not a theme reference or
     * the suffix is unknown.
     */
    final FontData resolveTheme(IThemeEffectiveData themeData)
    {
        FontData result = this;
        
        // Theme font reference such as "+mn-lt" or "+mj-ea"
        if (this.fontName != null && this.fontName.length() == 6 && this.fontName.charAt(0) == '+' && themeData != null)
        {
            IFontsEffectiveData fontsData = null;
            
            if (com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 1, "mn-", 0, 3) == 0)
            {
                fontsData = themeData.getFontScheme().getMinor();
            }
            else if (com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 1, "mj-", 0, 3) == 0)
            {
                fontsData = themeData.getFontScheme().getMajor();
            }
            else
            {
                return result;
            }
            
            if (this.fontName != null && this.fontName.length() > 5 && com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 4, "lt", 0, 2) == 0)
            {
                result = (FontData)fontsData.getLatinFont();
            }
            else if (this.fontName != null && this.fontName.length() > 5 && com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 4, "ea", 0, 2) == 0)
            {
                result = (FontData)fontsData.getEastAsianFont();
            }
            else if (this.fontName != null && this.fontName.length() > 5 && com.belvovio.signature.internal.slides.ms.System.StringHelper.compare(this.fontName, 4, "cs", 0, 2) == 0)
            {
                result = (FontData)fontsData.getComplexScriptFont();
            }
        }
        
        return result;
    }
    
    /**
     * Names are always compared. Pitch-and-family and charset are added only for a full comparison
     * or when both names are null, so two unnamed fonts match only when those bytes also match.
     */
    final boolean matches(FontData anotherFont, boolean fullComparison)
    {
        if (anotherFont == null)
            return false;
        
        boolean result = PptHelper.objectEquals(this.getFontName(), anotherFont.getFontName());
        if (fullComparison || this.getFontName() == null && anotherFont.getFontName() == null)
        {
            // The & 255 reads each byte as unsigned before the float comparison, so a charset byte
            // of -128 compares as 128.
            result &= PptHelper.floatEquals((float)(this.getPitchAndFamily() & 255), (float)(anotherFont.getPitchAndFamily() & 255))
                    && PptHelper.floatEquals((float)(this.getCharSet() & 255), (float)(anotherFont.getCharSet() & 255));
        }
        
        return result;
    }
    
    public boolean equals(Object obj)
    {
        // Compares by name only, in line with hashCode, which hashes just the name.
        return matches(com.belvovio.signature.internal.util2.TypeHelper.as(obj, FontData.class), false);
    }
    
    public int hashCode()
    {
        return this.fontName.hashCode();
    }
    
    public String toString()
    {
        return this.getFontName();
    }
    
    static FontData createDefault()
    {
        // Looks up the entry with id 0xffff among the provider's default fonts and casts its font
        // to FontData.
        return (FontData)FontsManagerProvider.getDefaultFonts().getFontById(0xffff).getFont();
    }
}
