package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.FontDefaults;
import com.belvovio.signature.internal.graphics.GdiFont;

/**
 * Converts public fonts into internal fonts.
 * @see Font
 * @see GdiFont
 */
public final class FontUtils
{
    /**
     * Converts public Font into internal font
     * 
     * @param font the font
     * @return internal font
     */
    public static GdiFont fromFont(Font font)
    {
        // Null input yields null rather than an exception. Invalid font arguments thrown by the
        // GdiFont constructor propagate from here, unlike fromFontWithUnit.
        GdiFont fnt = null;
        if (font != null)
        {
            // The character set is narrowed to a byte.
            fnt = new GdiFont(font.getName(), font.getSize(), font.getStyle(), font.getUnit(), (byte)font.getCharacterSet());
        }

        return fnt;
    }

    /**
     * Converts public Font into internal font using the font's own unit,
     * falling back to the default font when the font arguments are invalid
     * 
     * @param font the font
     * @return internal font
     */
    public static GdiFont fromFontDefaultUnit(Font font)
    {
        GdiFont fnt = null;
        if (font != null)
            fnt = fromFontWithUnit(font, font.getUnit());

        return fnt;
    }

    /**
     * Converts public Font into internal font
     * 
     * @param font the font
     * @param unit the graphics unit
     * @return internal font, or the default font when the font arguments are invalid
     */
    public static GdiFont fromFontWithUnit(Font font, int unit)
    {
        GdiFont fnt = null;
        if (font != null)
        {
            try
            {
                fnt = new GdiFont(font.getName(), font.getSize(), font.getStyle(), unit, (byte)font.getCharacterSet());
                return fnt;
            }
            catch (ArgumentException e)
            {
                // An ArgumentException from the constructor is swallowed and the default font is
                // returned, so a non-null font never yields null here.
                return FontDefaults.defaultFont();
            }
        }

        return fnt;
    }
    
    /**
     * Gets the line spacing of the font
     * 
     * @param font the font
     * @return the line spacing
     */
    public static float getLineSpacingRatio(Font font)
    {
        GdiFont f = fromFont(font);
        // fromFont returns null only for a null font, which is reported as ArgumentNullException.
        if (f == null)
            throw new ArgumentNullException("font");

        try
        {
            Environment2 fs = f.getFamily();
            float emHeight = fs.getEmHeight(f.getStyle());
            float lineHeight = fs.getLineSpacing(f.getStyle());
            // Scales the measured height by line spacing over em height. Height 10 with em height
            // 2048 and line spacing 2355 gives about 11.5.
            return f.measureHeight() * lineHeight / emHeight;
        }
        finally
        {
            // Each call builds its own GdiFont, so it is disposed here even when measuring throws.
            f.dispose();
        }
    }

    /**
     * Gets the font size in units.
     * 
     * @param font the font
     * @return the line height in units
     */
    public static float getSizeInUnit(Font font)
    {
        // Invalid font arguments give the default font's height instead of throwing. Only a null
        // font throws.
        GdiFont f = fromFontDefaultUnit(font);
        if (f == null)
            throw new ArgumentNullException("font");

        try
        {
        	return f.measureHeight();
        }
        finally
        {
            f.dispose();
        }
    }
    
    private FontUtils() { }
}
