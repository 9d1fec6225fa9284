/*
 * Measures text widths for one font name, style and size, handing glyph metrics to BoundsFactory.
 * The font entry is given up front, reused from an earlier measurer with the same name and style,
 * or looked up by name and style. With loadOnUse set, a looked-up font is kept in the field;
 * otherwise it is looked up again on every call. Size is applied per call and can first be scaled
 * by a zoom factor. When no font is found, lazy measureString and measureChar, and fitChars in
 * either mode, log the name and return fallback values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.cells.engine.core.system.common.StringUtil;

class TextMeasurer3
{

    TextMeasurer3(String s, int i, int j, boolean lazy, TextMeasurer3 textmeasurer)
    {
        fontName = null;
        fontStyle = 0;
        fontSize = 0;
        loadOnUse = false;
        fontName = s;
        fontSize = i;
        fontStyle = j;
        loadOnUse = lazy;

        // Only name and style must match to reuse the earlier font, since size is passed
        // separately to each measurement.
        if (textmeasurer != null && StringUtil.areEqual(fontName, textmeasurer.fontName) && fontStyle == textmeasurer.fontStyle)
        {
            font = textmeasurer.font;
        }
    }

    TextMeasurer3(String s, int i, int j, FontEntry fontentry)
    {
        fontName = null;
        fontStyle = 0;
        fontSize = 0;
        loadOnUse = false;
        fontName = s;
        fontSize = i;
        fontStyle = j;
        loadOnUse = false;
        font = fontentry;
    }

    boolean isSameFont(TextMeasurer3 textmeasurer)
    {
        // Unlike the constructor's reuse check, this also compares size.
        return this == textmeasurer || fontSize == textmeasurer.fontSize && fontStyle == textmeasurer.fontStyle && StringUtil.areEqual(fontName, textmeasurer.fontName);
    }

    boolean matchesFont(String s, int i, int j)
    {
        return i == fontSize && j == fontStyle && StringUtil.areEqual(s, fontName);
    }

    double measureString(String s)
    {
        return measureString(s, false, false, 1.0D);
    }

    double measureString(String s, boolean precise, boolean scaled, double d)
    {
        float f;
        // With scaled set, d is the zoom handed to ZoomHelper.scaleFontSize; otherwise the stored
        // size is used.
        if (scaled)
        {
            f = ZoomHelper.scaleFontSize(fontSize, (float) d);
        }
        else
        {
            f = fontSize;
        }

        if (font != null)
        {
            return BoundsFactory.measureText(s, font, f, precise);
        }

        // In lazy mode the lookup result is kept, so later calls skip the lookup. A missing font
        // yields the string length, one unit per character.
        if (loadOnUse)
        {
            font = BoundsFactory.findFont(fontName, fontStyle);
            if (font == null)
            {
                if (ErrorLogger.isEnabled())
                {
                    ErrorLogger.log("Cannot find font: " + fontName);
                }
                return s.length();
            }
            return BoundsFactory.measureText(s, font, f, precise);
        }
        else
        {
            // Without lazy loading, the font is looked up on every call and the result is never
            // kept.
            return BoundsFactory.measureText(s, BoundsFactory.findFont(fontName, fontStyle), f, precise);
        }
    }

    double measureChar(char c)
    {
        return measureChar(c, false, false, 1.0D);
    }

    double measureChar(char c, boolean precise, boolean scaled, double d)
    {
        float f;
        if (scaled)
        {
            f = ZoomHelper.scaleFontSize(fontSize, (float) d);
        }
        else
        {
            f = fontSize;
        }

        if (font != null)
        {
            return BoundsFactory.measureChar(c, font, f, precise);
        }

        if (loadOnUse)
        {
            font = BoundsFactory.findFont(fontName, fontStyle);
            if (font == null)
            {
                if (ErrorLogger.isEnabled())
                {
                    ErrorLogger.log("Cannot find font: " + fontName);
                }
                // A missing font measures every character as 1.
                return 1.0D;
            }
            return BoundsFactory.measureChar(c, font, f, precise);
        }
        else
        {
            return BoundsFactory.measureChar(c, BoundsFactory.findFont(fontName, fontStyle), f, precise);
        }
    }

    // Number of characters that fit into the width d
    int fitChars(double d, char[] chars, boolean precise, boolean scaled, double zoom)
    {
        float f;
        if (scaled)
        {
            f = ZoomHelper.scaleFontSize(fontSize, (float) zoom);
        }
        else
        {
            f = fontSize;
        }

        // Unlike the measure methods, a missing font is caught here even without lazy loading, and
        // every character is then reported as fitting. Only lazy measurers keep the font found.
        FontEntry fontentry = font;
        if (fontentry == null)
        {
            fontentry = BoundsFactory.findFont(fontName, fontStyle);
            if (fontentry == null)
            {
                if (ErrorLogger.isEnabled())
                {
                    ErrorLogger.log("Cannot find font: " + fontName);
                }
                return chars.length;
            }
            if (loadOnUse)
            {
                font = fontentry;
            }
        }

        // Widths are summed until they exceed d. With widths 3, 3, 3 and d = 7, the third
        // character brings the total to 9, so 2 is returned; a total exactly equal to d still
        // fits.
        double d2 = 0.0D;
        for (int i = 0; i < chars.length; i++)
        {
            d2 += BoundsFactory.measureChar(chars[i], fontentry, f, precise);
            if (d2 > d)
            {
                return i;
            }
        }

        return chars.length;
    }

    // Average width of a single digit
    double measureDigit(boolean precise, boolean scaled, double d)
    {
        // One string measurement divided by ten, so scaling and precision behave as in
        // measureString.
        return measureString("0123456789", precise, scaled, d) / 10D;
    }

    String getName()
    {
        return fontName;
    }

    int getSize()
    {
        return fontSize;
    }

    int getStyle()
    {
        return fontStyle;
    }

    FontEntry getFont()
    {
        return font;
    }

    private boolean loadOnUse;
    private String fontName;
    private int fontStyle;
    private int fontSize;
    private FontEntry font;
}
